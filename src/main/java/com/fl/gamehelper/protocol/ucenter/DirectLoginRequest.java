/*
 * Builds the user/directlogin request, which needs no user name or password and sends no command
 * fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Logs in with the device's guest account.
 */
public class DirectLoginRequest extends FlRequestBase {

	public DirectLoginRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/directlogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// The constructor takes no credentials, so there is nothing to put here.
		return null;
	}

}

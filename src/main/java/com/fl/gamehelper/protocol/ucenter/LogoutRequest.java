/*
 * Builds the user/logout request. It takes no arguments beyond the shared DataCollection and
 * GameInfo, and sends no command fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Ends the current login.
 */
public class LogoutRequest extends FlRequestBase {

	public LogoutRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}

/*
 * Builds the user/registmember request, which asks for a free user name and sends no command
 * fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Asks for a free user name.
 */
public class RegistMemberRequest extends FlRequestBase {

	public RegistMemberRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/registmember";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// The action needs no input.
		return null;
	}

}

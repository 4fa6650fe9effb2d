/*
 * Builds the request sent once a login finishes, on the user/initialize action, with nothing added
 * to the base request.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Tells the server that a login has finished.
 */
public class InitializeUserRequest extends FlRequestBase {

	public InitializeUserRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/initialize";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// There are no command fields for this action.
		return null;
	}

}

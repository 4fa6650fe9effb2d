/*
 * Builds the device-activation request on the common/activeuser action, with no command fields of
 * its own.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Activates the device; the answer's serviceInfo carries its uid.
 */
public class ActiveUserRequest extends FlRequestBase {

	public ActiveUserRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		// Set after super(...), so the base constructor runs before the action is assigned.
		mAction = "common/activeuser";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}

/*
 * Builds the user/accountrecord request, which lists the accounts used on this device and sends no
 * command fields.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * Asks for the accounts logged in from this device.
 */
public class AccountRecordRequest extends FlRequestBase {

	public AccountRecordRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/accountrecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		// Null, because the action takes no arguments.
		return null;
	}

}

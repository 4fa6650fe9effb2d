/*
 * Asks the server for the state of a verification code through the common/callcheckstatus action.
 * It sends no command parameters, so getCommandInfo returns null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONObject;

/**
 * 查询效验码状态
 * 
 */
public class CallCheckStatusRequest extends FlRequestBase {

	public CallCheckStatusRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "common/callcheckstatus";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}

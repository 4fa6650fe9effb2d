/*
 * Request that asks the server for a third-party verification code through the common/callcheck
 * action, with the call type as its only command parameter.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方效验码
 * 
 */
public class CallCheckRequest extends FlRequestBase {

	private String calltype;

	/**
	 * Call before the command is built; if calltype is still null, JSONObject.put drops the key
	 * from the command object.
	 */
	public void setCalltype(String calltype) {
		this.calltype = calltype;
	}

	public CallCheckRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "common/callcheck";
	}

	/**
	 * Returns null rather than a partly built object if put throws.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("calltype", calltype);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

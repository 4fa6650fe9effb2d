/*
 * Builds the user/forgetaccount request. The command object holds one field, bound, which is the
 * phone number or e-mail given to the constructor.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the account name to a bound phone or e-mail.
 */
public class ForgetAccountRequest extends FlRequestBase {

	private String mBound;

	public ForgetAccountRequest(DataCollection data, String bound, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/forgetaccount";
		mBound = bound;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// The value is sent as typed, and a null one leaves the bound key out.
			obj.put("bound", mBound);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

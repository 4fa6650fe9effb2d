/*
 * Builds the user/accountbound request, whose command object carries only the user name given to
 * the constructor.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the phone and e-mail bound to an account.
 */
public class AccountBandRequest extends FlRequestBase {

	private String mUserName;

	public AccountBandRequest(DataCollection data, String userName, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/accountbound";
		mUserName = userName;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// A null user name leaves the username key out, since JSONObject.put removes a key
			// whose value is null.
			obj.put("username", mUserName);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

/*
 * Builds the user/login request from a user name and password, sent in the command object as
 * username and password.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a name and password.
 */
public class LoginRequest extends FlRequestBase {

	private String mUserName;
	private String mPassword;

	public LoginRequest(DataCollection data, String userName, String password, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/login";
		mUserName = userName;
		mPassword = password;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("username", mUserName);
			// If either value is null, its key is left out of the object rather than sent as null.
			obj.put("password", mPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

/*
 * Builds the command body for a password reset. The constructor stores the user name, check code
 * and new password and sets the action path. getCommandInfo copies them into JSON under
 * "username", "checkcode" and "newpassword".
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password with the check code sent to the bound contact.
 */
public class ResetPasswordRequest extends FlRequestBase {

	private String mUserName;
	private String mCheckCode;
	private String mNewPassword;

	public ResetPasswordRequest(DataCollection data, String userName, String checkCode, String newPassword, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/resetpassword";
		mUserName = userName;
		mCheckCode = checkCode;
		mNewPassword = newPassword;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("username", mUserName);
			obj.put("checkcode", mCheckCode);
			obj.put("newpassword", mNewPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

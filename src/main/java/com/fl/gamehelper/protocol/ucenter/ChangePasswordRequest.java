/*
 * Builds the user/changepassword request. It sends the old and new passwords given to the
 * constructor as oldpassword and newpassword in the command object.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the current account.
 */
public class ChangePasswordRequest extends FlRequestBase {

	private String mOldPassword;
	private String mNewPassword;

	public ChangePasswordRequest(DataCollection data, String oldPassword, String newPassword, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/changepassword";
		mOldPassword = oldPassword;
		mNewPassword = newPassword;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			// Both values go in as given, and a null one is left out of the object rather than
			// sent as null.
			obj.put("oldpassword", mOldPassword);
			obj.put("newpassword", mNewPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

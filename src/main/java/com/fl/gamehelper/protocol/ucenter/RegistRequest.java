/*
 * Builds the user/regist request. The constructor sets only the action, and initData supplies the
 * five values that getCommandInfo sends. Call initData first: until then every field is null and
 * the command object comes out empty.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account by name or phone number.
 */
public class RegistRequest extends FlRequestBase {

	private String mUserName;
	private String mPassword;
	private String mCheckCode;
	private String mCheckType;
	private String mAccountType;

	public RegistRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/regist";
	}

	public void initData(String userName, String password, String checkCode, String checkType, String accountType) {
		mUserName = userName;
		mPassword = password;
		mCheckCode = checkCode;
		mCheckType = checkType;
		mAccountType = accountType;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("username", mUserName);
			obj.put("password", mPassword);
			obj.put("checkcode", mCheckCode);
			obj.put("checktype", mCheckType);
			// This key is camel-case, unlike the four lower-case keys before it, so keep each key
			// spelled exactly as it is.
			obj.put("accountType", mAccountType);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

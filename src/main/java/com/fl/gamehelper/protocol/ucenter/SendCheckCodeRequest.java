/*
 * Builds the command body that asks the server to send a check code. The constructor stores the
 * user name, bound number, check type and account type and sets the action path. getCommandInfo
 * writes them under "username", "bandnum", "checktype" and "accountType", the last key in mixed
 * case unlike the others.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a check code to a phone or e-mail.
 */
public class SendCheckCodeRequest extends FlRequestBase {

	private String mUserName;
	private String mBandNum;
	private String mCheckType;
	private String mAccountType;

	public SendCheckCodeRequest(DataCollection data, String userName, String bandNum, String checkType, String accountType, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/sendcheckcode";
		mUserName = userName;
		mBandNum = bandNum;
		mCheckType = checkType;
		mAccountType = accountType;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("username", mUserName);
			obj.put("bandnum", mBandNum);
			obj.put("checktype", mCheckType);
			obj.put("accountType", mAccountType);
		} catch (JSONException e) {
			// Returns null, not a partly filled object, after a JSON failure.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

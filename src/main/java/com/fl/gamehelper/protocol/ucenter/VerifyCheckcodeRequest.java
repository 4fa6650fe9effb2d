/*
 * Builds the command that binds a phone or e-mail. The constructor stores the user name, the check
 * code that was sent and the bound number, and sets the action path. getCommandInfo writes them
 * under "username", "checkcode" and "bandnum".
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone or e-mail with the check code sent to it.
 */
public class VerifyCheckcodeRequest extends FlRequestBase {

	private String mUserName;
	private String mCheckCode;
	private String mBandNum;

	public VerifyCheckcodeRequest(DataCollection data, String userName, String checkCode, String bandNum, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/verifycheckcode";
		mUserName = userName;
		mCheckCode = checkCode;
		mBandNum = bandNum;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("username", mUserName);
			obj.put("checkcode", mCheckCode);
			obj.put("bandnum", mBandNum);
		} catch (JSONException e) {
			// After a JSON failure, null is returned instead of a partly filled object.
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

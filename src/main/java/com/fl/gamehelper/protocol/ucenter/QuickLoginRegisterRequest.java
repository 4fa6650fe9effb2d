/*
 * Builds the quick login-or-register request under "user/quickloginregist". It sends the username,
 * password, account type and SMS check code exactly as given to the constructor, so unlike the pay
 * requests it needs no separate init call.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 快速登录注册请求
 */
public class QuickLoginRegisterRequest extends FlRequestBase{
	
	//username	用户名
	//password	密码
	//checkcode	手机接收验证码
	private String mUserName;
	private String mPwd;
	private String mCheckCode;
	/**
	 * The "5" initial value is always overwritten by the constructor argument, even when that
	 * argument is null.
	 */
	private String mAccountType = "5";


	public QuickLoginRegisterRequest(DataCollection aDataSource,String aName, String aPassword,String accountType,String checkCode,GameInfo mGameInfo) {
		super(aDataSource,mGameInfo);
		mAction = "user/quickloginregist";
		
		mUserName = aName;
		mPwd = aPassword;
		mAccountType = accountType;
		mCheckCode = checkCode;
	}
	/**
	 * Returns null instead of a partly filled object if a put throws.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject aJsonObject = null; 
		try {
			aJsonObject = new JSONObject();
			aJsonObject.put("username", mUserName);
			aJsonObject.put("password", mPwd);
			aJsonObject.put("accountType", mAccountType);
			aJsonObject.put("checkcode", mCheckCode);
			
		} catch (JSONException e) {
			e.printStackTrace();
			aJsonObject = null;
		}
		return aJsonObject;
	}

}

/*
 * Builds the request that binds a third-party account to a platform account, under
 * "user/thirdboundfeiliuaccount". Its body has the same four keys and the same constructor-only
 * setup as QuickLoginRegisterRequest. Only the action string differs.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 第三方账号绑定飞流账号
 */
public class ThirdAccountBoundRequest extends FlRequestBase{
	
	//username	用户名
	//password	密码
	//accountType	账户类型
	//checkcode	手机接收验证码
	private String mUserName;
	private String mPwd;
	private String mCheckCode;
	/**
	 * The constructor always replaces this "5" with its accountType argument, null included.
	 */
	private String mAccountType = "5";


	public ThirdAccountBoundRequest(DataCollection aDataSource,String aName, String aPassword,String accountType,String checkCode,GameInfo mGameInfo) {
		super(aDataSource,mGameInfo);
		mAction = "user/thirdboundfeiliuaccount";
		
		mUserName = aName;
		mPwd = aPassword;
		mAccountType = accountType;
		mCheckCode = checkCode;
	}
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

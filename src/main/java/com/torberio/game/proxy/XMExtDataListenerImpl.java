package com.torberio.game.proxy;

import android.app.Activity;

/**
 * 实现XMExtDataListener获取设置用户属性参数的回调集合
 * 
 */
public class XMExtDataListenerImpl implements XMExtDataListener{
	@Override
	public void setExtData(Activity activity, String ext) {
		XMUserExt userExt = new XMUserExt().parseUserExt(activity, ext);
	 	// Needs MFLUserAcountManager.init to have run first, or getInstance returns null; roleId
	 	// is passed as text.
	 	MFLUserAcountManager.getInstance().FLSGamePlayerInfo(XMUtils.getAppName(activity),userExt.getRoleId()+"" , 
	 			userExt.getRoleName(),userExt.getZoneName());

	}
}

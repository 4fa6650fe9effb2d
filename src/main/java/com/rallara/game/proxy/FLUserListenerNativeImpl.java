/*
 * Forwards login success, login failure and logout callbacks from the XMUser listener interface to
 * FLJniHelper. On success the XMUser is wrapped in a User; the code and customParams pass through
 * unchanged.
 */
package com.rallara.game.proxy;

import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;

public class FLUserListenerNativeImpl implements XMUserListener {

	@Override
	public void onLoginSuccess(XMUser xmUser, Object customParams) {
		FLJniHelper.onLoginSuccess(new User(xmUser), customParams);
	}

	@Override
	public void onLoginFailed(String code, Object customParams) {
		FLJniHelper.onLoginFailed(code, customParams);
	}

	@Override
	public void onLogout(Object customParams) {
		FLJniHelper.onLogout(customParams);
	}
}

/*
 * Hears logins, failed logins and logouts, with the call's customParams.
 */
package com.torberio.game.proxy;

public interface XMUserListener {
	public void onLoginSuccess(XMUser user, Object customParams);

	public void onLoginFailed(String reason, Object customParams);

	public void onLogout(Object customParams);
}

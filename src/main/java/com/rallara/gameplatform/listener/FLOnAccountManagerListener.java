package com.rallara.gameplatform.listener;

/**
 * Hears the account screens: a setting done (0 account bound, 1 security phone or e-mail verified) and logout.
 */
public interface FLOnAccountManagerListener {
	public void OnSettingComplete(int code);

	public void OnLogout();
}

package com.torberio.game.proxy;

import android.app.Activity;

/**
 * The channel's user manager, as GameProxy routes to it. The channel implements it in
 * com.torberio.game.proxy.XMUserManagerImpl with a static getInstance(); GameProxy finds that class
 * by name.
 */
public interface XMUserManager {
	/**
	 * The listener hears every login and logout, including those the channel's own screens start.
	 */
	public void setUserListener(Activity context, XMUserListener listener);

	/**
	 * customParams "feiliufast" asks for the fast login.
	 */
	public void login(Activity context, Object customParams);

	public void logout(Activity context, Object customParams);

	public void charge(Activity context, String itemName, int unitPrice, int defaultCount,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack);

	public void pay(Activity context, int total, String unitName, int count,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack);

	public void exit(Activity context, XMExitCallback callback);
}

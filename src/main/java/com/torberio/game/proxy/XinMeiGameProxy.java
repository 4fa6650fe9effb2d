package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * What a game calls on the XM proxy: the activity's lifecycle, the user, pay, exit and the
 * player's ext data. GameProxy.getInstance() gives the one implementation.
 */
public interface XinMeiGameProxy {
	public void applicationInit(Activity context);

	public void onCreate(Activity context);

	public void onResume(Activity context);

	public void onRestart(Activity context);

	public void onPause(Activity context);

	public void onStop(Activity context);

	public void onDestroy(Activity context);

	public void applicationDestroy(Activity context);

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);

	public void setUserListener(Activity context, XMUserListener listener);

	/**
	 * customParams "feiliufast" asks the rallara channel for its fast login.
	 */
	public void login(Activity context, Object customParams);

	public void logout(Activity context, Object customParams);

	public void charge(Activity context, String itemName, int unitPrice, int defaultCount,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack);

	public void pay(Activity context, int total, String unitName, int count,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack);

	public void exit(Activity context, XMExitCallback callback);

	public void setExtData(Activity context, String json);
}

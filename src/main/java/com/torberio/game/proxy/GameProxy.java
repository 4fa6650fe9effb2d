/*
 * Almost every call goes straight to one of three delegates created with the proxy; only
 * setUserListener adds behaviour, by wrapping the game's listener. getInstance creates the single
 * instance lazily under a lock, so all callers share the same delegates and the user manager's one
 * listener.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * The XM proxy over the channel's classes: XMActivityStubImpl (lifecycle), XMExtDataListenerImpl
 * (ext data) and XMUserManagerImpl (user, pay, exit).
 */
public class GameProxy implements XinMeiGameProxy {
	/**
	 * Created on the first getInstance call and never reset.
	 */
	private static GameProxy instance;

	private final XMStatActivityStub activityStub = new XMActivityStubImpl();
	private final XMExtDataListener extDataListener = new XMExtDataListenerImpl();
	/**
	 * The shared user-manager singleton, so the listener set here is the one its login and logout
	 * results reach.
	 */
	private final XMUserManagerImpl userManager = XMUserManagerImpl.getInstance();

	public static synchronized XinMeiGameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	public void applicationInit(Activity context) {
		activityStub.applicationInit(context);
	}

	public void onCreate(Activity context) {
		activityStub.onCreate(context);
	}

	public void onResume(Activity context) {
		activityStub.onResume(context);
	}

	public void onRestart(Activity context) {
		activityStub.onRestart(context);
	}

	public void onPause(Activity context) {
		activityStub.onPause(context);
	}

	public void onStop(Activity context) {
		activityStub.onStop(context);
	}

	public void onDestroy(Activity context) {
		activityStub.onDestroy(context);
	}

	public void applicationDestroy(Activity context) {
		activityStub.applicationDestroy(context);
	}

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		activityStub.onActivityResult(context, requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		activityStub.onNewIntent(intent);
	}

	/**
	 * The channel's user manager hears a listener that first records the logged-in user for
	 * XMUtils.getLoginedUser().
	 */
	public void setUserListener(Activity context, final XMUserListener listener) {
		// Replaces any earlier listener, since the user manager keeps only one.
		userManager.setUserListener(new XMUserListener() {
			public void onLoginSuccess(XMUser user, Object customParams) {
				// Stored before the game hears, so getLoginedUser already returns this user inside
				// onLoginSuccess.
				XMUtils.loginedUser = user;
				listener.onLoginSuccess(user, customParams);
			}

			// A failed login leaves any earlier logged-in user in place.
			public void onLoginFailed(String reason, Object customParams) {
				listener.onLoginFailed(reason, customParams);
			}

			public void onLogout(Object customParams) {
				// Cleared first, so during onLogout getLoginedUser returns null.
				XMUtils.loginedUser = null;
				listener.onLogout(customParams);
			}
		});
	}

	public void login(Activity context, Object customParams) {
		userManager.login(context, customParams);
	}

	public void logout(Activity context, Object customParams) {
		userManager.logout(context, customParams);
	}

	/**
	 * The user manager turns charge into pay with total unitPrice times defaultCount, e.g. 30 × 2
	 * = 60.
	 */
	public void charge(Activity context, String itemName, int unitPrice, int defaultCount,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack) {
		userManager.charge(context, itemName, unitPrice, defaultCount, callBackInfo, callBackUrl, payCallBack);
	}

	public void pay(Activity context, int total, String unitName, int count,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack) {
		userManager.pay(context, total, unitName, count, callBackInfo, callBackUrl, payCallBack);
	}

	/**
	 * The user manager always answers onNo3rdExiterProvide, so the game shows its own exit screen.
	 */
	public void exit(Activity context, XMExitCallback callback) {
		userManager.exit(context, callback);
	}

	public void setExtData(Activity context, String json) {
		extDataListener.setExtData(context, json);
	}
}

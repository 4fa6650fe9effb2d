package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * The XM proxy. It creates the channel's classes by name, since the framework cannot name them:
 * XMActivityStubImpl (lifecycle), XMExtDataListenerImpl (ext data) and XMUserManagerImpl (user,
 * pay, exit). Where one is absent the lifecycle still runs; without a user manager login and pay
 * fail and exit answers onNo3rdExiterProvide, as for a channel with no exit screen.
 */
public class GameProxy implements XinMeiGameProxy {
	private static final String CHANNEL = "com.torberio.game.proxy.";
	private static GameProxy instance;

	private final XMStatActivityStub activityStub;
	private final XMExtDataListener extDataListener;
	private final XMUserManager userManager;
	private XMUserListener userListener;

	public static synchronized XinMeiGameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	private GameProxy() {
		Object stub = channel("XMActivityStubImpl", false);
		activityStub = stub != null ? (XMStatActivityStub) stub : new XMStatActivityStub();
		extDataListener = (XMExtDataListener) channel("XMExtDataListenerImpl", false);
		userManager = (XMUserManager) channel("XMUserManagerImpl", true);
	}

	private static Object channel(String name, boolean singleton) {
		try {
			Class<?> c = Class.forName(CHANNEL + name);
			return singleton ? c.getMethod("getInstance").invoke(null) : c.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			Log.i("XM", "channel has no " + name);
			return null;
		}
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
		userListener = listener;
		if (userManager != null) {
			userManager.setUserListener(context, new XMUserListener() {
				public void onLoginSuccess(XMUser user, Object customParams) {
					XMUtils.loginedUser = user;
					listener.onLoginSuccess(user, customParams);
				}

				public void onLoginFailed(String reason, Object customParams) {
					listener.onLoginFailed(reason, customParams);
				}

				public void onLogout(Object customParams) {
					XMUtils.loginedUser = null;
					listener.onLogout(customParams);
				}
			});
		}
	}

	public void login(Activity context, Object customParams) {
		if (userManager != null) {
			userManager.login(context, customParams);
		} else if (userListener != null) {
			userListener.onLoginFailed("no user manager", customParams);
		}
	}

	public void logout(Activity context, Object customParams) {
		if (userManager != null) {
			userManager.logout(context, customParams);
		}
	}

	public void charge(Activity context, String itemName, int unitPrice, int defaultCount,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack) {
		if (userManager != null) {
			userManager.charge(context, itemName, unitPrice, defaultCount, callBackInfo, callBackUrl, payCallBack);
		} else {
			payCallBack.onFail("no user manager");
		}
	}

	public void pay(Activity context, int total, String unitName, int count,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack) {
		if (userManager != null) {
			userManager.pay(context, total, unitName, count, callBackInfo, callBackUrl, payCallBack);
		} else {
			payCallBack.onFail("no user manager");
		}
	}

	public void exit(Activity context, XMExitCallback callback) {
		if (userManager != null) {
			userManager.exit(context, callback);
		} else {
			callback.onNo3rdExiterProvide();
		}
	}

	public void setExtData(Activity context, String json) {
		if (extDataListener != null) {
			extDataListener.setExtData(context, json);
		}
	}
}

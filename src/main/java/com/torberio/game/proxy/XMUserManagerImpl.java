package com.torberio.game.proxy;

import android.app.Activity;

import com.rallara.gameplatform.FlGamePlatform;
import com.rallara.gameplatform.listener.FLOnAccountManagerListener;
import com.rallara.gameplatform.listener.FLOnLoginListener;
import com.rallara.gameplatform.listener.FLOnPayListener;

/**
 * The channel's user manager: login, logout, pay and the floating toolbar go to the platform SDK
 * (MFLUserAcountManager's FlGamePlatform). The SDK builds its windows on the UI thread, so login,
 * logout and pay, which the game may call from its GL thread, are posted there. The XMUser of a
 * login is the SDK's account: uuid as user and channel user id, sign as token.
 */
public class XMUserManagerImpl {
	/** where the floating toolbar first shows: right, middle */
	private static final int TOOLBAR_PLACE = 3;
	private static XMUserManagerImpl instance;

	private XMUserListener userListener;

	public static synchronized XMUserManagerImpl getInstance() {
		if (instance == null) {
			instance = new XMUserManagerImpl();
		}
		return instance;
	}

	private static FlGamePlatform platform() {
		return MFLUserAcountManager.getInstance();
	}

	/**
	 * The toolbar keeps the listener it is first shown with; its account screen's logout reaches
	 * onLogout with no customParams.
	 */
	public void showFloat(Activity context) {
		platform().FlShowToolBar(accountListener(null), TOOLBAR_PLACE);
	}

	public void hideFloat() {
		platform().FlHideToolBar();
	}

	public void setUserListener(XMUserListener listener) {
		userListener = listener;
	}

	/**
	 * "feiliufast" is the SDK's fast login (the kept account, or a guest, without the login
	 * window); anything else opens the SDK's login window.
	 */
	public void login(final Activity context, final Object customParams) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				if ("feiliufast".equals(customParams)) {
					platform().FlLoginEx(loginListener(context, customParams));
				} else {
					platform().FlLogin(false, loginListener(context, customParams));
				}
			}
		});
	}

	private FLOnLoginListener loginListener(final Activity context, final Object customParams) {
		return new FLOnLoginListener() {
			public void OnLoginComplete(String uuid, String sign, String timestamp) {
				XMUser user = new XMUser(platform().FlGetFlCoopId(), uuid,
						platform().getFlAccountInfo().getFlnickname(), sign,
						XMUtils.getManifestMeta(context, "FLGAMESDK_APP_ID"), uuid,
						XMUtils.getChannelLabel(context));
				userListener.onLoginSuccess(user, customParams);
			}

			public void OnLoginCancel() {
				userListener.onLoginFailed("cancel", customParams);
			}

			public void OnLoginFailed() {
				userListener.onLoginFailed("failed", customParams);
			}
		};
	}

	private FLOnAccountManagerListener accountListener(final Object customParams) {
		return new FLOnAccountManagerListener() {
			public void OnSettingComplete(int code) {
			}

			public void OnLogout() {
				userListener.onLogout(customParams);
			}
		};
	}

	/**
	 * The SDK logs out from its account screen, which this opens; its logout reaches onLogout.
	 */
	public void logout(final Activity context, final Object customParams) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				platform().FlAccountManage(accountListener(customParams), loginListener(context, customParams));
			}
		});
	}

	/**
	 * The SDK's pay centre for count units at unitPrice; callBackInfo is the game's order id.
	 */
	public void charge(Activity context, String itemName, int unitPrice, int defaultCount,
			String callBackInfo, String callBackUrl, PayCallBack payCallBack) {
		pay(context, unitPrice * defaultCount, itemName, defaultCount, callBackInfo, callBackUrl, payCallBack);
	}

	public void pay(final Activity context, final int total, final String unitName, final int count,
			final String callBackInfo, String callBackUrl, final PayCallBack payCallBack) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				platform().FlUniPayAsyn(XMUtils.getAppName(context), total, callBackInfo,
						count + unitName, callBackInfo, new FLOnPayListener() {
					public void OnPayComplete(int status) {
						if (status == 0) {
							payCallBack.onSuccess(callBackInfo);
						} else {
							payCallBack.onFail(String.valueOf(status));
						}
					}
				});
			}
		});
	}

	public void exit(Activity context, XMExitCallback callback) {
		callback.onNo3rdExiterProvide();
	}
}

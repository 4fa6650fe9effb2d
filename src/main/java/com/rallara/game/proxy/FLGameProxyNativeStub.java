/*
 * Java endpoint that native game code calls into, bound to the one activity, FLGameProxy and
 * GL-thread runner given at init. Native calls are forwarded to FLGameProxy along with the stored
 * activity. Callbacks from the SDK are wrapped so the caller's listener, pay or exit callback runs
 * on the GL thread instead of the SDK's thread. init must run before getInstance, which throws
 * otherwise.
 */
package com.rallara.game.proxy;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

public class FLGameProxyNativeStub {

	private static FLGameProxyNativeStub instance;
	private Activity context;
	private FLGameProxy gameProxy;
	private FLGLThreadRunner glRunner;

	public static FLGameProxyNativeStub getInstance() {
		if (instance == null) {
			// Reached when native code calls in before FLCocos2dxActivity.onCreate has run init.
			throw new IllegalStateException("get instance before init instance");
		}
		return instance;
	}

	/**
	 * Only the first call has any effect; later calls are ignored even with a different activity
	 * or runner.
	 */
	public static void init(Activity context, FLGameProxy gameProxy, FLGLThreadRunner glRunner) {
		if (instance == null) {
			synchronized (FLGameProxyNativeStub.class) {
				if (instance == null) {
					instance = new FLGameProxyNativeStub(context, gameProxy, glRunner);
					// prepared is queued on the GL thread after the instance is assigned, so
					// native code reacting to it can already call getInstance.
					glRunner.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							FLJniHelper.prepared(context);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Returns the activity passed to the first init call.
	 */
	public Activity getCoco2dsActivity(){
	    return this.context;
	}

	private FLGameProxyNativeStub(Activity context, FLGameProxy gameProxy, FLGLThreadRunner glRunner) {
		this.context = context;
		this.gameProxy = gameProxy;
		Log.d("XM", "gameproxy: "+gameProxy);
		this.glRunner=glRunner;
	}

	public void setUserListener(final FLUserListener listener) {
		Log.d("XM", "gameproxy: "+gameProxy+" context:"+context+" listener:"+listener);
		// The wrapper extends FLUserListener, so on login success its base class also records the
		// account name in RallaRaGA right after queuing the event for the GL thread.
		gameProxy.setUserListener(context, new FLUserListener() {

			@Override
			public void onChannelLogout(final Object customParams) {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						listener.onChannelLogout(customParams);
					}
				});
			}

			@Override
			public void onChannelLoginSuccess(final User user, final Object customParams) {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						listener.onChannelLoginSuccess(user, customParams);
					}
				});
			}
			
			@Override
			public void onChannelLoginFailed(final String reason, final Object customParams){
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						listener.onChannelLoginFailed(reason, customParams);	
					}
				});
			}

		});
	}
	public void fastLogin(String param) {
		gameProxy.fastLogin(context, param);
	}

	public void login(String param) {
		gameProxy.login(context, param);
	}

	public void logout(String param) {
		gameProxy.logout(context, param);
	}

	public void charge(String itemName, int unitPrice, int defaultNumber, String callbackInfo, String callbackUrl,
			final FLPayCallBack callback) {
		// charge calls the SDK on the caller's thread, unlike pay below, which first moves to the
		// UI thread.
		gameProxy.charge(context, itemName, unitPrice, defaultNumber, callbackInfo, callbackUrl, new FLPayCallBack() {

			@Override
			public void onSuccess(final String successInfo) {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(successInfo);
					}
				});
			}

			@Override
			public void onFail(final String failInfo) {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						callback.onFail(failInfo);
					}
				});
			}
		});
	}

	public void pay(final int amount, final String itemName, final int count, final String callbackInfo, final String callbackUrl,
			final FLPayCallBack callback) {
		// The SDK pay call is made on the UI thread, and its results are then posted back to the
		// GL thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("XM", "native call pay");
				gameProxy.pay(context, amount, itemName, count, callbackInfo, callbackUrl, new FLPayCallBack() {
					@Override
					public void onSuccess(final String successInfo) {
						glRunner.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(successInfo);
							}
						});
					}

					@Override
					public void onFail(final String failInfo) {
						glRunner.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								callback.onFail(failInfo);
							}
						});
					}
				});
			}
		});

	}

	/**
	 * The wrapper does not call super, so the RallaRaGA logout happens only if the caller's
	 * callback does it.
	 */
	public void exit(final FLExitCallback callback) {
		gameProxy.exit(context, new FLExitCallback() {
			@Override
			public void onNo3rdExiterProvide() {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						callback.onNo3rdExiterProvide();
					}
				});

			}

			@Override
			public void onExit() {
				glRunner.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						callback.onExit();
					}
				});
			}

		});
	}

	public void setExtData(String json) {
		Log.d("XMJni", "setExtData "+json);
		gameProxy.setExtData(context, json);
	}

	public String getAndroidManifestMeta(String name) {
		return gameProxy.getManifestMeta(context, name);
	}

	/**
	 * Replays pause, stop, destroy and application destroy in that order against the stored
	 * activity. The calls are skipped if init received a null activity or proxy.
	 */
	public void applicationDestroy() {
		if (gameProxy != null && context != null) {
			gameProxy.onPause(context);
			gameProxy.onStop(context);
			gameProxy.onDestroy(context);
			gameProxy.applicationDestroy(context);
		}
	}
	
	/**
	 * Exposes the runner so other Java code can post work to the GL thread.
	 */
	public FLGLThreadRunner getGLThread() {
	    return glRunner;
	}
	public void setDebug(boolean isDebug)
	{
		gameProxy.setDebug(isDebug);
	}
	public void reward(String vcAmount,String reason,String type)
	{
		gameProxy.reward(vcAmount, reason, type);
	}
	public void purchase(String item,String number,String priceInVC,String VCType)
	{
		gameProxy.purchase(item, number, priceInVC, VCType);
	}
	
	public void useItem(String item,String number)
	{
		gameProxy.useItem(item, number);
	}
	
	public void startMission(String missionId)
	{
		gameProxy.startMission(missionId);
	}
	
	public void missionSuccess(String missionId)
	{
		gameProxy.missionSuccess(missionId);
	}
	
	public void missionFailed(String missionId,String reason)
	{
		gameProxy.missionFailed(missionId, reason);
	}
	
	public void onEventValue(String eventId,HashMap valueMap)
	{
		gameProxy.onEventValue(eventId, valueMap);
	}
	
	public void onEvent(String eventId)
	{
		gameProxy.onEvent(eventId);
	}
	
	public void setAccountType(String type)
	{
		gameProxy.setAccountType(type);
	}
	
	public void payRequest(String orderId,String iapId,String type,String payChannel,String cAmount,String vcAmount,String vcType)
	{
		gameProxy.payRequest( orderId, iapId, type, payChannel, cAmount, vcAmount, vcType);
	}
	public void paySuccess(String orderId)
	{
		gameProxy.paySuccess(orderId);
	}
	public void payFailed(String orderId,String reason)
	{
		gameProxy.payFailed(orderId, reason);
	}
	/**
	 * Toasts are shown from the UI thread, so the message is posted there; this lets the GL thread
	 * call it.
	 */
	public void makeToast(final String msg)
	{
		context.runOnUiThread(new Runnable() {
			public void run(){Toast.makeText(context, msg, Toast.LENGTH_LONG).show();} }
					);
	}
}

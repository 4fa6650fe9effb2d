/*
 * Most methods delegate to the GameProxy singleton with unchanged arguments, and some add a
 * statistics call afterwards. The activity calls applicationInit before onCreate, so the SDK and
 * RallaRaGA are set up before the per-activity steps. logout and setExtData post their statistics
 * work to the UI thread after the SDK call returns. The analytics methods at the end skip
 * GameProxy entirely: they call RallaRaGA classes directly and log what was sent.
 */
package com.rallara.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.rallara.gameplatform.statistics.FLGAAccount;
import com.rallara.gameplatform.statistics.FLItem;
import com.rallara.gameplatform.statistics.FLMission;
import com.rallara.gameplatform.statistics.FLVirtualCurrency;
import com.rallara.gameplatform.statistics.RallaRaGA;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMUtils;
import com.torberio.game.proxy.XinMeiGameProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the GameProxy singleton that also reports lifecycle, account, item, mission and
 * payment events to RallaRaGA statistics.
 */
public class FLGameProxy {
	/**
	 * Lazily created single instance, set only inside getInstance.
	 */
	private static FLGameProxy instance;

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private FLGameProxy() {
	}

	/**
	 * Double-checked locking. The unlocked check avoids taking the lock once the instance exists,
	 * and the second check inside the lock stops two threads that both saw null from creating two
	 * instances.
	 */
	public static FLGameProxy getInstance() {
		if (instance == null) {
			synchronized (FLGameProxy.class) {
				if (instance == null) {
					instance = new FLGameProxy();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the GameProxy singleton typed as XinMeiGameProxy, for callers that need direct SDK
	 * access.
	 */
	public XinMeiGameProxy toXMGameProxy() {
		return GameProxy.getInstance();
	}

	/**
	 * SDK setup first, then RallaRaGA statistics.
	 */
	public void applicationInit(Activity context) {
		GameProxy.getInstance().applicationInit(context);
		RallaRaGA.init(context);
		Log.i("FL", "RallaRaGA.init(context)");
	}

	public void onCreate(Activity context) {
		GameProxy.getInstance().onCreate(context);
	}

	/**
	 * Resume and pause are the only lifecycle steps here that are also reported to RallaRaGA.
	 */
	public void onResume(Activity context) {
		GameProxy.getInstance().onResume(context);
		RallaRaGA.onResume();
		Log.i("FL", "RallaRaGA.onResume()");
	}

	public void onRestart(Activity context) {
		GameProxy.getInstance().onRestart(context);
	}

	public void onPause(Activity context) {
		GameProxy.getInstance().onPause(context);
		RallaRaGA.onPause();
		Log.i("FL", "RallaRaGA.onPause()");
	}

	public void onStop(Activity context) {
		GameProxy.getInstance().onStop(context);
	}

	public void onDestroy(Activity context) {
		GameProxy.getInstance().onDestroy(context);
	}

	public void applicationDestroy(Activity context) {
		GameProxy.getInstance().applicationDestroy(context);
	}

	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		GameProxy.getInstance().onActivityResult(context, requestCode,
				resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		GameProxy.getInstance().onNewIntent(intent);
	}

	public void setUserListener(Activity context, FLUserListener listener) {
		GameProxy.getInstance().setUserListener(context, listener);
	}

	public void login(Activity context, Object customParams) {
		GameProxy.getInstance().login(context, customParams);
	}

	public void fastLogin(Activity context, Object customParams) {
		// Only the "rallara" channel gets the fixed param "feiliufast", and the caller's
		// customParams are dropped there. Every other channel gets a normal login with
		// customParams.
		if ("rallara".equals(XMUtils.getChannelLabel(context))) {
			Log.i("XM", "go rallara fast login");
			GameProxy.getInstance().login(context, "feiliufast");
		} else {
			Log.i("XM", "go rallara nomal login");
			GameProxy.getInstance().login(context, customParams);
		}
	}

	public void logout(Activity context, Object customParams) {
		GameProxy.getInstance().logout(context, customParams);
		// runOnUiThread runs the logout immediately when already on the UI thread; otherwise it
		// queues it, so it may run after this method returns.
		context.runOnUiThread(new Runnable() {
					public void run() {
						FLGAAccount.accountLogout();
						Log.i("FL", "FLGAAccount.accountLogout()");
					}
				});
	}

	/**
	 * charge sends a unit price and default count, whereas pay below sends a total; both are
	 * forwarded unchanged.
	 */
	public void charge(Activity context, String itemName, int unitPrice,
			int defaultCount, String callBackInfo, String callBackUrl,
			FLPayCallBack payCallBack) {
		GameProxy.getInstance().charge(context, itemName, unitPrice,
				defaultCount, callBackInfo, callBackUrl, payCallBack);
	}

	public void pay(Activity context, int total, String unitName, int count,
			String callBackInfo, String callBackUrl, FLPayCallBack payCallBack) {
		GameProxy.getInstance().pay(context, total, unitName, count,
				callBackInfo, callBackUrl, payCallBack);
	}

	/**
	 * With a plain FLExitCallback, either exit outcome also logs the account out of RallaRaGA
	 * statistics.
	 */
	public void exit(Activity context, FLExitCallback callback) {
		GameProxy.getInstance().exit(context, callback);
	}

	public void setExtData(Activity context, String values) {
		GameProxy.getInstance().setExtData(context, values);

		// values is parsed only inside the posted runnable. The SDK has already received the
		// string, so invalid JSON is printed and dropped here without affecting the SDK call.
		context.runOnUiThread(new Runnable() {
					public void run() {
						JSONObject extData = null;
						try {
							extData = new JSONObject(values);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (extData == null) {
							return;
						}

						try {
							// A missing _id falls to the outer catch. Only the "enterServer" id
							// updates the statistics account; any other id is ignored.
							String id = extData.getString("_id");
							if ("enterServer".equals(id)) {
								// Each field has its own try, so a missing field skips only its
								// setter. For example, JSON with _id "enterServer", roleName and
								// zoneId but no roleLevel or roleId still sets the role name and
								// performs the account login.
								try {
									FLGAAccount.setRoleName(extData
											.getString("roleName"));
									Log.i("FL", "FLGAAccount.setRoleName(roleName)");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									FLGAAccount.setLevel(extData
											.getInt("roleLevel"));
									Log.i("FL", "FLGAAccount.setLevel(roleLevel)");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									FLGAAccount.setRoleID(extData
											.getString("roleId"));
									Log.i("FL", "FLGAAccount.setRoleID(roleId)");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									String zoneId = extData.getString("zoneId");
									// The account login runs last, after the role fields. It uses
									// the channel user id of the user currently logged in through
									// the SDK as the account and zoneId as the server.
									FLGAAccount.accountLogin(
											XMUtils.getLoginedUser()
													.getChannelUserId(),
											zoneId);
									Log.i("FL", "FLGAAccount.accountLogin(String accoundId,String serverId)");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	public String getChannelLabel(Activity context) {
		return XMUtils.getChannelLabel(context);
	}

	public String getManifestMeta(Activity context, String key) {
		return XMUtils.getManifestMeta(context, key);
	}
	
	//data ana invoke
	public void setDebug(Boolean isDebug)
	{
		RallaRaGA.setDebugMode(isDebug);
		Log.i("FL", "RallaRaGA.setDebugMode(on)"+"--"+isDebug);
	}
	
	public void reward(String vcAmount,String reason,String type)
	{
		FLVirtualCurrency.reward(vcAmount, reason, type);
		Log.i("FL", "FLVirtualCurrency.reward("+vcAmount+", "+reason+","+type+")");
	}
	
	public void purchase(String item,String number,String priceInVC,String VCType)
	{
		FLItem.purchase(item, number, priceInVC, VCType);
		Log.i("FL", "FLItem.purchase("+item+", "+number+", "+priceInVC+", "+VCType+")");
		
	}
	
	public void useItem(String item,String number)
	{
		FLItem.useItem(item, number);
		Log.i("FL", "FLItem.useItem("+item+", "+number+")");
	}
	
	public void startMission(String missionId)
	{
		FLMission.startMission(missionId);
		Log.i("FL", "FLMission.startMission("+missionId+")");
	}
	
	public void missionSuccess(String missionId)
	{
		FLMission.missionSuccess(missionId);
		Log.i("FL", "FLMission.missionSuccess("+missionId+")");
	}
	
	public void missionFailed(String missionId,String reason)
	{
		FLMission.missionFailed(missionId, reason);
		Log.i("FL", "FLMission.missionFailed("+missionId+", "+reason+")");
	}
	
	/**
	 * The raw map is passed through as is and also printed into the log line.
	 */
	public void onEventValue(String eventId,HashMap valueMap)
	{
		RallaRaGA.onEventValue(eventId, valueMap);
		Log.i("FL", "RallaRaGA.onEventValue("+eventId+", "+valueMap+")");
	}
	
	public void onEvent(String eventId)
	{
		RallaRaGA.onEvent(eventId);
        Log.i("FL", "RallaRaGA.onEvent("+eventId+")");
	}
	
	public void setAccountType(String type)
	{
		FLGAAccount.setAccountType(type);
        Log.i("FL", "FLGAAccount.setAccountType("+type+")");
	}
	/**
	 * All amounts and identifiers stay strings; nothing is parsed or checked here before RallaRaGA
	 * receives them.
	 */
	public void payRequest(String orderId,String iapId,String type,String payChannel,String cAmount,String vcAmount,String vcType)
	{
		FLVirtualCurrency.payRequest(orderId, iapId, type, payChannel, cAmount, vcAmount, vcType);
        Log.i("FL", "FLVirtualCurrency.payRequest("+orderId+", "+iapId+", "+type+", "+payChannel+", "+cAmount+","+vcAmount+","+vcType+")");
	}
	public void paySuccess(String orderId)
	{
		FLVirtualCurrency.paySuccess(orderId);
		Log.i("FL", "FLVirtualCurrency.paySuccess("+orderId+")");
	}
	public void payFailed(String orderId,String reason)
	{
		FLVirtualCurrency.payFailed(orderId, reason);
		Log.i("FL", "FLVirtualCurrency.payFailed("+orderId+", "+reason+")");
	}
}

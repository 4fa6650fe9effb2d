/*
 * Runs a payment round. The first constructor registers a receiver and starts FLSdkActivity with
 * the amount, order id, description and extra data, and the receiver then reacts to each status
 * the payment screen reports. A reported success or failure is not passed on directly: both
 * trigger checkPayOrder, which asks the server for the order state. Results go through mHandler,
 * which turns message codes into OnPayComplete calls of 0, 1 or -1. The second constructor skips
 * the screen and only runs the server check for the given order id.
 */
package com.rallara.gameplatform.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallara.gameplatform.listener.FLOnPayListener;
import com.fl.gamehelper.alipay.FLALi;
import com.fl.gamehelper.base.info.AccountInfo;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.qqpay.FLQQ;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl.gamehelper.weixinpay.FLWeiXin;

import org.json.JSONObject;

public class ShowPayActivity {
	private Context context;
	private FLOnPayListener onPayListener;
	private ThirdLoginStateReceiver thirdLoginStateReceiver;
	private boolean isPayOk = false;
	private GameInfo gameInfo;
	private int amount;
	private String cporderid;
	private String describe;

	public ShowPayActivity(Context context, GameInfo gameInfo,
			FLOnPayListener onPayListener, int amount, String cporderid,
			String describe, String merpriv) {
		this.context = context;
		this.gameInfo = gameInfo;
		this.onPayListener = onPayListener;
		this.cporderid = cporderid;
		this.describe = describe;
		this.amount = amount;
		// The millisecond timestamp is put both into the receiver's action filter and into the
		// timestamp extra, pairing this receiver with this launch.
		String timeStamp = "" + System.currentTimeMillis();
		thirdLoginStateReceiver = new ThirdLoginStateReceiver();
		thirdLoginStateReceiver.registerMe(thirdLoginStateReceiver, timeStamp);
		Intent intent = new Intent(context, FLSdkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameinfo", gameInfo);
		intent.putExtra("frmtype", 1);
		intent.putExtra("timestamp", timeStamp);
		intent.putExtra("amount", amount);
		intent.putExtra("cporderid", cporderid);
		intent.putExtra("describe", describe);
		intent.putExtra("merpriv", merpriv);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	public ShowPayActivity(Context context, String cporderid,
			FLOnPayListener onPayListener) {
		this.context = context;
		this.onPayListener = onPayListener;
		this.cporderid = cporderid;
		checkPayOrder();
	}

	/**
	 * check订单是否充值成功
	 */
	private void checkPayOrder() {
		AccountInfo ainfo = new AccountInfo(context);
		// The order is looked up under the current account's uuid, with orderId sent as postData.
		String httpUrl = "https://pay.example/pay4j/user/queryCpOrderById/" + ainfo.getUuid();
		String postData = "orderId=" + cporderid;
		Log.i("wl", "url=" + httpUrl + " postdata=" + postData);
		new GetUrlData(httpUrl, postData, new GetUrlDataListener() {

			@Override
			public void onComplete(String retData) {
				// payResult stays empty if the reply is not JSON or has no s key, which falls into
				// the failure branch. A reply whose s is 1 sends 2015 and reports 0; anything else
				// sends 0 and reports -1.
				String payResult = "";
				try {
					JSONObject jsonObject = new JSONObject(retData);
					payResult = jsonObject.getString("s");
				} catch (Exception e) {
					GLogUtils.d("lyx", "GetUrlData " + e.toString());
				}
				if (payResult.equals("1")) {
					showToastTips(2015, "");
				} else {
					showToastTips(0, "");
				}
			}
		});
	}

	protected void showToastTips(int mWhat, String tips) {
		// Posting through mHandler runs the listener calls on the thread that created this object,
		// whichever thread delivered the reply or broadcast.
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Field initializers run before either constructor body, so this handler exists when the
	 * second constructor calls checkPayOrder. Code -1 rechecks with the server, 0 reports -1, 2015
	 * reports 0, 2011 reports 1, and other codes are ignored.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String showText = (String) msg.obj;
			switch (msg.what) {
			case -1:
				checkPayOrder();
				break;
			case 0:
				onPayListener.OnPayComplete(-1);
				break;
			case 2015:
				onPayListener.OnPayComplete(0);
				break;
			case 2011:
				// 取消支付
				onPayListener.OnPayComplete(1);
				break;

			}
		}
	};

	/**
	 * 接收支付页面发出的状态广播
	 */
	class ThirdLoginStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String str = intent.getStringExtra("loginstate");
			if (str.equals("ok")) {
				isPayOk = true;
				// 以服务器订单状态为准
				showToastTips(-1, "");
			}
			if (str.equals("failed")) {
				isPayOk = false;
				showToastTips(-1, "");
			}
			if (str.equals("cancel")) {
				isPayOk = false;

				showToastTips(2011, "");
			}
			// The weixin, ali and qqpay states hand the order amount to the matching payer, which
			// reports to onPayListener itself rather than through mHandler.
			if (str.equals("weixin")) {
				isPayOk = false;
				FLWeiXin w = new FLWeiXin(context, gameInfo, onPayListener);
				w.FLWXPay("test1", "测试", String.valueOf(amount));
			}

			if (str.equals("ali")) {
				isPayOk = false;
				FLALi flAli = new FLALi(context, (Activity) context, gameInfo,
						onPayListener);
				flAli.FLALiPay("示例支付中心", describe, String.valueOf(amount));

			}
			if (str.equals("qqpay")) {
				isPayOk = false;
				FLQQ flAli = new FLQQ(context, gameInfo, onPayListener);
				flAli.FLQQPay("示例支付中心", describe, String.valueOf(amount));

			}
			// Unregistering happens only on closed, so the receiver keeps listening through every
			// earlier state of this round.
			if (str.equals("closed")) {
				unregisterMe(thirdLoginStateReceiver);
			}
		}

		/**
		 * 注册广播
		 */
		public void registerMe(ThirdLoginStateReceiver mReceiver,
				String timeStamp) {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("com.rallara.gameplatform.FLThirdLoginActivity."
					+ timeStamp);
			context.registerReceiver(mReceiver, mFilter);
			GLogUtils.d("lyxbroadcast", "reg");
		}

		/**
		 * 注销广播
		 */
		public void unregisterMe(ThirdLoginStateReceiver mReceiver) {
			context.unregisterReceiver(mReceiver);
			GLogUtils.d("lyxbroadcast", "unreg");
		}
	}
}

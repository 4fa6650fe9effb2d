/*
 * Runs one in-app payment through the WeChat SDK. FLWXPay sends the server a prepay request
 * carrying the item, the amount and an order id taken from FLWeiXinOrderIDURL. On success,
 * NetToLocal copies the server's payment fields into instance fields and a HANDLER_STARTWX_PAY
 * message is posted to mHandler. The handler registers a receiver and sends a PayReq built from
 * those fields. A later broadcast with wxpaystate "success" or "failed" goes back through mHandler
 * to onPayListener as 0 or -1, while request errors are shown as toasts.
 */
package com.fl.gamehelper.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallara.gameplatform.listener.FLOnPayListener;
import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.protocol.ucenter.GetWeiXinPayInfoRequest;
import com.fl.gamehelper.protocol.ucenter.GetWeiXinPayInfoResponse;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.widget.TipToast;
import com.fl_standard.kit.protocolbase.NetDataCallBack;
import com.fl_standard.kit.protocolbase.NetDataEngine;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.protocolbase.ResponseErrorInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class FLWeiXin {
	/** 微信订单接口 */
	public static String FLWeiXinOrderIDURL;
	private GameInfo gameInfo;
	private Context mContext;
	/**
	 * The fields from here on are filled by NetToLocal from the prepay response. sendPayReq reads
	 * partner_id, nonceStr, timeStamp and backsign, so it must run only after NetToLocal.
	 */
	private String accessToken;
	private String timeStamp;
	private String nonceStr;
	private String body;
	private String input_charset;
	private String notify_url;
	private String out_trade_no;
	private String total_fee;
	private String appid;
	private String partner_id;

	private String partnerKey;
	private String subject;
	private String timestamp;
	private String appKey;
	private String prepayId;
	private String backsign;
	private IWXAPI api;
	private String packageValue;
	private FLOnPayListener onPayListener;

	public FLWeiXin(Context context, GameInfo gameInfo,
			FLOnPayListener onPayListener) {
		super();
		this.mContext = context;
		this.gameInfo = gameInfo;
		this.onPayListener = onPayListener;
		FLWXOnCreate();
	}

	// 初始化微信支付sdk
	private void FLWXOnCreate() {
		api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
	}

	/**
	 * 微信支付
	 * 
	 * @param subject
	 * @param body
	 * @param total_fee
	 */
	public void FLWXPay(String subject, String body, String total_fee) {
		FLGetPayInfo(subject, body, total_fee);
	}

	/**
	 * 调用微信详情页
	 * 
	 * @param prepayId
	 */
	private void sendPayReq(String prepayId) {
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = partner_id;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = "Sign=WXPay";
		// backsign is the signature taken from the server response; the request is not signed on
		// the device.
		req.sign = backsign;
		api.sendReq(req);
	}

	/**
	 * 获取预付订单号 获取支付参数
	 * 
	 * @param subject
	 * @param body
	 * @param total_fee
	 */
	private void FLGetPayInfo(String subject, String body, String total_fee) {
		NetDataCallBack payInfoCallBack = new NetDataCallBack() {

			@Override
			public void onResult(ResponseData aData) {
				GetWeiXinPayInfoResponse weiXinResp = (GetWeiXinPayInfoResponse) aData;
				NetToLocal(weiXinResp);
				// The fields are stored before the message is posted, so sendPayReq in the handler
				// sees the values from this response.
				showToastTips(HandlerTypeUtils.HANDLER_STARTWX_PAY, "");
			}

			@Override
			public void onError(ResponseErrorInfo aErrorInfo) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS,
						aErrorInfo.mErrorTips);
			}

			@Override
			public void onProtocolError(ResponseData aData) {
				showToastTips(HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS, aData.tips);
			}
		};
		NetDataEngine mDataEngine = new NetDataEngine(payInfoCallBack,
				mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		mDataCollection.setmGameInfo(gameInfo);
		GetWeiXinPayInfoRequest request = new GetWeiXinPayInfoRequest(mContext,
				mDataCollection, gameInfo);
		// FLWeiXinOrderIDURL must be set before FLWXPay is called. The order id is everything
		// after its first underscore, so "pay_12345" gives "12345". With no underscore, indexOf
		// returns -1 and the whole string is used.
		String FLWeiXinOrderID= FLWeiXinOrderIDURL.substring(FLWeiXinOrderIDURL.indexOf("_")+1);
		// Parsing and re-formatting turns the fee into a plain integer string, so "0100" becomes
		// "100". A value such as "1.5" throws NumberFormatException here, before any request is
		// sent.
		request.initData(subject, body, String.valueOf(Integer.parseInt(total_fee)),FLWeiXinOrderID);

		// 线上地址
		 request.setmUrl("https://pay.example/paygateway/gateway/prepay/");
		mDataEngine.setmRequest(request);

		GetWeiXinPayInfoResponse response = new GetWeiXinPayInfoResponse(
				mDataCollection);
		mDataEngine.setmResponse(response);

		mDataEngine.connection();
	}

	/**
	 * 解析prepayID 等详情
	 * 
	 * @param weiXinResp
	 */
	private void NetToLocal(GetWeiXinPayInfoResponse weiXinResp) {

		// 获取返回数据
		accessToken = weiXinResp.getAccess_token();
		timeStamp = weiXinResp.getTimestamp();
		nonceStr = weiXinResp.getNoncestr();
		body = weiXinResp.getBody();
		Log.i("wl", "body:" + body);
		input_charset = weiXinResp.getInput_charset();
		notify_url = weiXinResp.getNotify_url();
		out_trade_no = weiXinResp.getOut_trade_no();
		total_fee = weiXinResp.getTotal_fee();
		appid = weiXinResp.getAppid();
		partner_id = weiXinResp.getPartner();
		partnerKey = weiXinResp.getPartner_key();
		subject = weiXinResp.getSubject();
		// Holds the same value as timeStamp, but sendPayReq reads timeStamp.
		timestamp = weiXinResp.getTimestamp();
		appKey = weiXinResp.getApp_key();
		prepayId = weiXinResp.getPrepayId();
		backsign = weiXinResp.getBacksign();
		packageValue = weiXinResp.getPackageValue();

	}

	/**
	 * A Handler built with no arguments is bound to the Looper of the thread that created this
	 * FLWeiXin. Toasts, receiver registration and listener calls therefore run on that thread
	 * rather than inside the callback that posted them.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message comes from showToastTips, whose tips argument is always a String, so
			// this cast holds. The non-toast codes carry the empty string.
			String tips = (String) msg.obj;
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				TipToast.getToast(mContext).show(tips);
				break;
			case HandlerTypeUtils.HANDLER_WEIXINPAY_SUCCESS:
				onPayListener.OnPayComplete(0);
				break;
			case HandlerTypeUtils.HANDLER_WEIXINPAY_FAILED:
				onPayListener.OnPayComplete(-1);
				break;
			case HandlerTypeUtils.HANDLER_STARTWX_PAY:
				// A new receiver is registered each time a payment starts, and before the PayReq
				// is sent, so the result broadcast cannot arrive before something is listening.
				WeiXinPayStateReceiver mPayStateConfirmReceiver = new WeiXinPayStateReceiver();
				mPayStateConfirmReceiver.registerMe(mPayStateConfirmReceiver);
				sendPayReq(prepayId);
			default:
				break;
			}
		}
	};

	/**
	 * Posts any code from HandlerTypeUtils to mHandler with tips in obj. It is used for toasts,
	 * for starting the payment and for payment results.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends the action and the wxpaystate extra that WeiXinPayStateReceiver filters for. Only
	 * "success" and "failed" lead to a listener call.
	 */
	private void sendBroadcastPayState(String state) {
		Intent intent = new Intent();
		intent.setAction("com.rallara.gameplatform.WeiXinPayStateReceiver");
		intent.putExtra("wxpaystate", state);
		mContext.sendBroadcast(intent);
	}

	class WeiXinPayStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other state, including a missing extra, makes no listener call, but the receiver
			// still unregisters itself below, so it handles at most one broadcast.
			String state = intent.getStringExtra("wxpaystate");
			if ("success".equals(state)) {
				showToastTips(HandlerTypeUtils.HANDLER_WEIXINPAY_SUCCESS, "");
			}
			if ("failed".equals(state)) {
				showToastTips(HandlerTypeUtils.HANDLER_WEIXINPAY_FAILED, "");
			}
			unregisterMe(this);
		}

		/**
		 * 注册广播接收者
		 */
		public void registerMe(WeiXinPayStateReceiver receiver) {
			IntentFilter payStateConfirm = new IntentFilter();
			payStateConfirm
					.addAction("com.rallara.gameplatform.WeiXinPayStateReceiver");
			// The receiver is registered on mContext, and unregisterMe removes it from that same
			// context.
			mContext.registerReceiver(receiver, payStateConfirm);

		}

		/**
		 * 注销广播
		 */
		public void unregisterMe(WeiXinPayStateReceiver receiver) {
			mContext.unregisterReceiver(receiver);
		}
	}

}

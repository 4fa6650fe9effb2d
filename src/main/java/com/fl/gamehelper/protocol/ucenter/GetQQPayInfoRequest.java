/*
 * Builds the request that fetches QQ wallet payment parameters for an order through the pay/qpay
 * action. It sends the same four command keys as the Alipay and WeChat requests, and initData must
 * be called with the subject, body, total fee and order id before the command object is built.
 */
package com.fl.gamehelper.protocol.ucenter;

import android.content.Context;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取QQ钱包支付信息
 * 
 */
public class GetQQPayInfoRequest extends FlRequestBase {

	private String subject;
	private String body;
	private String total_fee;
	private String florderid;

	public GetQQPayInfoRequest(Context context, DataCollection data,
			GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "pay/qpay";
	}

	public void initData(String subject, String body, String total_fee,
			String florderid) {
		this.subject = subject;
		this.body = body;
		this.total_fee = total_fee;
		this.florderid = florderid;
	}

	/**
	 * Returns null instead of a partial object if any put throws.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("subject", subject);
			obj.put("body", body);
			obj.put("total_fee", total_fee);
			obj.put("florderid", florderid);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

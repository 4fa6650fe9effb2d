/*
 * Holds the QQ wallet payment parameters the server returns: order details, the notify address and
 * charset, plus the token id, back-end signature and merchant number. fetchData fills each field
 * from its key in the inherited root JSON node, and the getters return the values unchanged.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class GetQQPayInfoResponse extends FlResponseBase {

	/** 商户订单号 */
	private String out_trade_no;

	/** 商品名称 */
	private String subject;

	/** 商品详情 */
	private String body;

	/** 商品金额 */
	private String total_fee;

	/** QQ钱包内部消息通道号 */
	private String token_id;

	/** 财付通后台签名 */
	private String back_sign;

	/** QQ财付通合作商户号 */
	private String bargainor_id;

	/** 参数编码 */
	private String input_charset;

	/** 接收通知URL */
	private String notify_url;

	public GetQQPayInfoResponse(DataCollection data) {
		super(data);
	}

	public String getToken_id() {
		return token_id;
	}

	public String getBack_sign() {
		return back_sign;
	}

	public String getBargainor_id() {
		return bargainor_id;
	}

	public String getInput_charset() {
		return input_charset;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getTotal_fee() {
		return total_fee;
	}
	
	public String getNotify_url() {
		return notify_url;
	}

	/**
	 * One try block covers all nine reads, so a value getString rejects stops the rest. For
	 * instance, a failure on input_charset leaves token_id, back_sign and bargainor_id null.
	 * Absent keys are skipped and their fields stay null.
	 */
	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("out_trade_no")) {
				out_trade_no = iRootJsonNode.getString("out_trade_no");
			}
			if (iRootJsonNode.has("subject")) {
				subject = iRootJsonNode.getString("subject");
			}
			if (iRootJsonNode.has("body")) {
				body = iRootJsonNode.getString("body");
			}
			if (iRootJsonNode.has("total_fee")) {
				total_fee = iRootJsonNode.getString("total_fee");
			}
			if (iRootJsonNode.has("notify_url")) {
				notify_url = iRootJsonNode.getString("notify_url");
			}
			if (iRootJsonNode.has("input_charset")) {
				input_charset = iRootJsonNode.getString("input_charset");
			}

			// The wallet-specific keys are read last, after the shared order fields.
			if (iRootJsonNode.has("token_id")) {
				token_id = iRootJsonNode.getString("token_id");
			}
			if (iRootJsonNode.has("back_sign")) {
				back_sign = iRootJsonNode.getString("back_sign");
			}
			if (iRootJsonNode.has("bargainor_id")) {
				bargainor_id = iRootJsonNode.getString("bargainor_id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

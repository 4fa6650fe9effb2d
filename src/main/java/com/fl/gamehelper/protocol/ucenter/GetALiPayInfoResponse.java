/*
 * Holds the Alipay payment parameters the server returns for an order: merchant identity, order
 * details, the notify address, key and signing data, and a ready payInfo string. fetchData copies
 * each present key from the inherited root JSON node into the field of the same name, and the
 * getters return the values unchanged.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class GetALiPayInfoResponse extends FlResponseBase {

	/** 支付信息 */
	private String payInfo;

	/** 商户ID */
	private String partner;

	/** 商户收款账号 */
	private String seller_id;

	/** 商户订单号 */
	private String out_trade_no;

	/** 商品名称 */
	private String subject;

	/** 商品详情 */
	private String body;

	/** 总金额 */
	private String total_fee;

	/** 接收通知URL */
	private String notify_url;

	/** 服务接口名称 */
	private String service;

	/** 支付类型 */
	private String payment_type;

	/** 商户公钥 */
	private String public_key;

	/** 商户私钥 */
	private String private_key;

	/** 参数编码 */
	private String input_charset;

	/**
	 * Filled from the it_b_pay key; stays null when the reply lacks it.
	 */
	private String it_b_pay;

	private String show_url;

	/**
	 * Filled from the sign key and kept exactly as received.
	 */
	private String sign;

	public GetALiPayInfoResponse(DataCollection data) {
		super(data);
	}

	public String getInput_charset() {
		return input_charset;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public String getSign() {
		return sign;
	}

	public String getShow_url() {
		return show_url;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller_id() {
		return seller_id;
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

	public String getService() {
		return service;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public String getPublic_key() {
		return public_key;
	}

	public String getPrivate_key() {
		return private_key;
	}

	/**
	 * Every read shares one try block, so the first value getString rejects stops all later reads,
	 * and those fields stay null even if their keys are present. For example, a bad service value
	 * leaves payment_type, public_key, private_key, payInfo, input_charset, it_b_pay, sign and
	 * show_url unset. Absent keys are skipped without error.
	 */
	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("partner")) {
				partner = iRootJsonNode.getString("partner");
			}
			if (iRootJsonNode.has("seller_id")) {
				seller_id = iRootJsonNode.getString("seller_id");
			}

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
			if (iRootJsonNode.has("service")) {
				service = iRootJsonNode.getString("service");
			}
			if (iRootJsonNode.has("payment_type")) {
				payment_type = iRootJsonNode.getString("payment_type");
			}
			if (iRootJsonNode.has("public_key")) {
				public_key = iRootJsonNode.getString("public_key");
			}
			if (iRootJsonNode.has("private_key")) {
				private_key = iRootJsonNode.getString("private_key");
			}
			if (iRootJsonNode.has("payInfo")) {
				payInfo = iRootJsonNode.getString("payInfo");
			}

			// These four keys come last, so they are the first to be lost when an earlier read
			// throws; reordering the checks changes which fields survive.
			if (iRootJsonNode.has("input_charset")) {
				input_charset = iRootJsonNode.getString("input_charset");
			}
			if (iRootJsonNode.has("it_b_pay")) {
				it_b_pay = iRootJsonNode.getString("it_b_pay");
			}
			if (iRootJsonNode.has("sign")) {
				sign = iRootJsonNode.getString("sign");
			}
			if (iRootJsonNode.has("show_url")) {
				show_url = iRootJsonNode.getString("show_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

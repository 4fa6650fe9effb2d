/*
 * Builds the body of the create-order request sent under "pay/orderrecord". initData stores the
 * order id, amount, private data and channel, and getCommandInfo later puts them under their JSON
 * keys, so initData must come first.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 生成订单请求
 */
public class PayOrderRecordRequest extends FlRequestBase{
	
	//orderid	订单号
	//amount	金额
	//merpriv	开发者私有数据
	//channel	支付渠道号
	private String mCporderid;
	private String mAmount;
	private String mMerpriv;
	private String mChannel;

	public PayOrderRecordRequest(DataCollection aDataSource,GameInfo mGameInfo) {
		super(aDataSource,mGameInfo);
		mAction = "pay/orderrecord";
	}
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject aJsonObject = null; 
		try {
			aJsonObject = new JSONObject();
			// The field mCporderid is sent under the key "orderid".
			aJsonObject.put("orderid", mCporderid);
			aJsonObject.put("amount", mAmount);
			aJsonObject.put("merpriv", mMerpriv);
			aJsonObject.put("channel", mChannel);
		} catch (JSONException e) {
			e.printStackTrace();
			aJsonObject = null;
		}
		return aJsonObject;
	}
	
	/**
	 * The parameters run order id, private data, amount, channel, which is not the order of the
	 * JSON keys. Swapping the two middle arguments silently exchanges amount and merpriv.
	 */
	public void initData(String mCporderid, String merpriv, String mAmount, String mChannel)
	{
		this.mCporderid 	= mCporderid;
		this.mAmount 	= mAmount;
		mMerpriv 	= merpriv;
		this.mChannel 	= mChannel;
	}
	
	

}

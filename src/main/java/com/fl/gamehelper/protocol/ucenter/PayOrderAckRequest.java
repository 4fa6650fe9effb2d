/*
 * Builds the body of the request that confirms game currency was delivered for a paid order, sent
 * under the action "pay/payrecord". initData has to be called before getCommandInfo, or the three
 * fields are still null when the body is built.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 游戏币下发确认请求
 */
public class PayOrderAckRequest extends FlRequestBase{
	
	private String mFlorderid;
	private String mOrderid;
	private String mAmount;

	public PayOrderAckRequest(DataCollection aDataSource,GameInfo mGameInfo) {
		super(aDataSource,mGameInfo);
		mAction = "pay/payrecord";
	}
	
	/**
	 * Returns null rather than a partly filled object if any put throws.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject aJsonObject = null;
		try {
			aJsonObject = new JSONObject();
			aJsonObject.put("florderid", mFlorderid);
			aJsonObject.put("orderid", mOrderid);
			aJsonObject.put("amount", mAmount);
		} catch (JSONException e) {
			e.printStackTrace();
			aJsonObject = null;
		}
		return aJsonObject;
	}
	
	public void initData(String mFlorderid, String mOrderid, String mAmount)
	{
		this.mFlorderid = mFlorderid;
		this.mOrderid = mOrderid;
		this.mAmount = mAmount;
	}
	
	

}

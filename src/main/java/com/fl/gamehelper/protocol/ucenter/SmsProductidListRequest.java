/*
 * Builds the request for the SMS pay product list. The SIM type is set through initData after
 * construction, so initData must run before the command body is built.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS pay products of the SIM type.
 */
public class SmsProductidListRequest extends FlRequestBase {

	private String mSimType;

	public SmsProductidListRequest(DataCollection data, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "pay/smsproductidlist";
	}

	/**
	 * Without this call mSimType stays null, and org.json leaves out a key that is put with null,
	 * so "simtype" is missing from the body.
	 */
	public void initData(String simType) {
		mSimType = simType;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("simtype", mSimType);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

/*
 * Runs the parent's fetchData first, then reads "smsproductidlist" from the answer's root JSON.
 * The list is kept as raw JSON text for the caller.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

import org.json.JSONException;

/**
 * Answer with the SMS pay products, as JSON text.
 */
public class SmsProductidListResponse extends NickNameResponse {

	private String mSmsProductidList = "";

	public SmsProductidListResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		super.fetchData();
		try {
			// A missing key or a JSON failure leaves the list as "", never null.
			if (iRootJsonNode.has("smsproductidlist")) {
				mSmsProductidList = iRootJsonNode.getString("smsproductidlist");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSmsProductidList() {
		return mSmsProductidList;
	}

}

/*
 * Parses the answer to the order record and keeps its florderid string for getFlorderid.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

/**
 * Answer to the order record with the platform's order id.
 */
public class PayOrderRecordResponse extends FlResponseBase {

	/**
	 * Empty when the answer lacks florderid or reading it fails, so check for "" before using it.
	 */
	private String mFlorderid = "";

	public PayOrderRecordResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("florderid")) {
				mFlorderid = iRootJsonNode.getString("florderid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getFlorderid() {
		return mFlorderid;
	}

}

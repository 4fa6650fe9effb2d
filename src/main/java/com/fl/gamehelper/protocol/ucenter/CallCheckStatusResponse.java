/*
 * Reads the verification code status string from the reply.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class CallCheckStatusResponse extends FlResponseBase {

	/** status 验证码的状态 */
	private String status = "";

	public CallCheckStatusResponse(DataCollection data) {
		super(data);
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status keeps its initial empty string when the key is absent or unreadable, so getStatus
	 * returns that rather than null.
	 */
	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("status")) {
				status = iRootJsonNode.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

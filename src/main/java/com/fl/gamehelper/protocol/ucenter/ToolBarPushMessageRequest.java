/*
 * Builds the request that asks the server for toolbar messages under "message/getmessage". It
 * takes no caller data and always sends "pushid" as an empty string.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolBarPushMessageRequest extends FlRequestBase {

	public ToolBarPushMessageRequest(DataCollection aDataSource,GameInfo mGameInfo) {
		super(aDataSource,mGameInfo);
		mAction = "message/getmessage";
	}
	
	/**
	 * Returns null if the put throws.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject aJsonObject = null; 
		try {
			aJsonObject = new JSONObject();
			aJsonObject.put("pushid", "");
		} catch (JSONException e) {
			e.printStackTrace();
			aJsonObject = null;
		}
		return aJsonObject;
	}

}

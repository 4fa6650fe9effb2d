/*
 * Reads the unread-message count and the jump address from the server's message reply. Both start
 * as empty strings, so a reply missing either key leaves "" rather than null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

/**
 * @Description 消息推送接口
 */
public class ToolBarPushMessageResponse extends FlResponseBase {
	
	private String mMsgCount = "";//未读消息数量
	private String mUrl = "";//跳转的地址

	
	public ToolBarPushMessageResponse(DataCollection aDataSource) {
		super(aDataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// The count stays a string, so callers must parse it before comparing it with zero.
			if (iRootJsonNode.has("count")) {
				mMsgCount = iRootJsonNode.getString("count");
			}
			if (iRootJsonNode.has("forward")) {
				mUrl = iRootJsonNode.getString("forward");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMsgCount() {
		return mMsgCount;
	}

	public String getUrl() {
		return mUrl;
	}


}

/*
 * Request whose command head is statistics/log; returning null from getCommandInfo leaves
 * commandInfo out of the payload FlRequestBase builds.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

import com.rallara.gameplatform.sdklog.base.info.GameInfo;

import org.json.JSONObject;

public class LogRequest extends FlRequestBase {

	public LogRequest(Context context,DataCollection dataSource,GameInfo gameInfo) {
		super(context, dataSource, gameInfo);
		mAction = "statistics/log";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}
}

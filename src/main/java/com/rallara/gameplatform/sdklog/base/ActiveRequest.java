/*
 * Request whose command head is statistics/active; it adds no commandInfo block, so its payload
 * holds only the shared sections built by FlRequestBase.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

import com.rallara.gameplatform.sdklog.base.info.GameInfo;

import org.json.JSONObject;

public class ActiveRequest extends FlRequestBase{

	public ActiveRequest(Context context,DataCollection dataSource,GameInfo gameInfo) {
		super(context, dataSource, gameInfo);
		mAction = "statistics/active";
		
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}

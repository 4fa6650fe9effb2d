/*
 * Response for the log call; parsing is left to FlResponseBase and fetchData adds nothing.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

public class LogResponse extends FlResponseBase{

	public LogResponse(Context context) {
		super(context);
	}
	
	@Override
	protected void fetchData() {

	}

}

/*
 * Response for the activation call; the base class does all parsing and fetchData adds nothing.
 */
package com.rallara.gameplatform.sdklog.base;

import android.content.Context;

public class ActiveResponse extends FlResponseBase{

	public ActiveResponse(Context context) {
		super(context);
	}
	
	@Override
	protected void fetchData() {

	}

}

/*
 * Answer to the third-party login. fetchData is empty, so it adds no fields to FlResponseBase's.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the third-party login.
 */
public class ThirdAuthLoginResponse extends FlResponseBase {

	public ThirdAuthLoginResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

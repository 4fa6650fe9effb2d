/*
 * Answer to sending a check code. fetchData is empty, so it adds no fields to FlResponseBase's.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the check code sending.
 */
public class SendCheckCodeResponse extends FlResponseBase {

	public SendCheckCodeResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

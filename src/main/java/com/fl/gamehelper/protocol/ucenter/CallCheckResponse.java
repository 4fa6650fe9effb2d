/*
 * Response to the verification code request; it reads no fields of its own.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

public class CallCheckResponse extends FlResponseBase {

	public CallCheckResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the game coin delivery ack.
 */
public class PayOrderAckResponse extends FlResponseBase {

	public PayOrderAckResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

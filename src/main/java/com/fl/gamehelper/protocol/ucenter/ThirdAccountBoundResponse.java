package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * Answer to binding a third-party account.
 */
public class ThirdAccountBoundResponse extends NickNameResponse {

	public ThirdAccountBoundResponse(DataCollection data) {
		super(data);
	}

}

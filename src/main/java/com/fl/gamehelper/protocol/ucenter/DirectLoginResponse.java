package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * Answer to the guest login.
 */
public class DirectLoginResponse extends NickNameResponse {

	public DirectLoginResponse(DataCollection data) {
		super(data);
	}

}

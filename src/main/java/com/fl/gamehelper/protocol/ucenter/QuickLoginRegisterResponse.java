package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * Answer to the quick register of a guest account.
 */
public class QuickLoginRegisterResponse extends NickNameResponse {

	public QuickLoginRegisterResponse(DataCollection data) {
		super(data);
	}

}

/*
 * Parses the answer to user/forgetaccount. fetchData reads no fields, so only FlResponseBase's own
 * data is kept.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the account name look-up.
 */
public class ForgetAccountResponse extends FlResponseBase {

	public ForgetAccountResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

/*
 * Parses the answer to user/changepassword and reads no fields of its own, so callers get only
 * what FlResponseBase provides.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the password change.
 */
public class ChangePasswordResponse extends FlResponseBase {

	public ChangePasswordResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

/*
 * Answer to a password reset. fetchData is empty, so this class adds no fields to
 * FlResponseBase's.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the password reset.
 */
public class ResetPasswordResponse extends FlResponseBase {

	public ResetPasswordResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

/*
 * Parses the user/logout answer. fetchData reads nothing, which leaves only what FlResponseBase
 * keeps.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the logout.
 */
public class LogoutResponse extends FlResponseBase {

	public LogoutResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

/*
 * Parses the answer to user/initialize. fetchData reads nothing, so only what FlResponseBase keeps
 * is available.
 */
package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the post-login initialisation.
 */
public class InitializeUserResponse extends FlResponseBase {

	public InitializeUserResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

package com.fl.gamehelper.protocol.game;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

/**
 * Answer to the activation; FlResponseBase keeps the uid of its serviceInfo.
 */
public class ActiveUserResponse extends FlResponseBase {

	public ActiveUserResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {

	}

}

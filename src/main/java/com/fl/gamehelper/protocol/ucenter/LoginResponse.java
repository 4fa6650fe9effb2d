/*
 * Parses the login answer, taking its nickname reading from NickNameResponse.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

/**
 * Answer to the login.
 */
public class LoginResponse extends NickNameResponse {

	public LoginResponse(DataCollection data) {
		super(data);
	}

}

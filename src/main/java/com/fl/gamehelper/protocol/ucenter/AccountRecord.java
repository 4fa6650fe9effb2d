package com.fl.gamehelper.protocol.ucenter;

/**
 * An account that logged in from this device.
 */
public class AccountRecord {

	private String mShowName;

	public AccountRecord(String showName) {
		mShowName = showName;
	}

	public String getmShowName() {
		return mShowName;
	}

}

package com.rallara.gameplatform.listener;

/**
 * Hears how a login ends; on success with the account's uuid, sign and timestamp.
 */
public interface FLOnLoginListener {
	public void OnLoginComplete(String Uuid, String Sign, String Timestamp);

	public void OnLoginCancel();

	public void OnLoginFailed();
}

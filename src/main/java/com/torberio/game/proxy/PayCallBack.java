/*
 * Hears whether a payment succeeded (order info) or failed (status text).
 */
package com.torberio.game.proxy;

public interface PayCallBack {
	public void onSuccess(String successInfo);

	public void onFail(String failInfo);
}

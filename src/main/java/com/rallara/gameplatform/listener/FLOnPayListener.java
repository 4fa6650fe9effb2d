package com.rallara.gameplatform.listener;

/**
 * Hears how a payment ends: 0 paid, 1 cancelled, -1 failed.
 */
public interface FLOnPayListener {
	public void OnPayComplete(int status);
}

package com.rallara.gameplatform.listener;

/**
 * Hears the server's order id of a recorded order, or the answer to an order's acknowledgement ("0", "1", "-1").
 */
public interface FLOnPayOrderRecordListener {
	public void FLOnComplete(String s);
}

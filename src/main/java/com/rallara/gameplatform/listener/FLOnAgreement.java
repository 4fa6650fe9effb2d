package com.rallara.gameplatform.listener;

/**
 * Hears the user agreement's end: 0 agreed, 1 cancelled.
 */
public interface FLOnAgreement {
	public void OnAgreementFinish(int r);
}

package com.rallara.gameplatform.listener;

/**
 * Hears the SMS product list, as JSON.
 */
public interface FLOnDownloadSmsProductListListener {
	public void OnComplete(String json);
}

package com.rallara.gameplatform.popwindow;

/**
 * Gets the body GetUrlData fetched ("" when the request failed).
 */
public interface GetUrlDataListener {
	void onComplete(String retData);
}

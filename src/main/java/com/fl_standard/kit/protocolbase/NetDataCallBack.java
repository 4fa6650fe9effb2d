package com.fl_standard.kit.protocolbase;

/**
 * The outcome of one request, called on the main looper.
 */
public interface NetDataCallBack {
	/** the answer's code is 0 */
	void onResult(ResponseData aData);

	/** no answer: empty URL, no body, failed connection or HTTP error */
	void onError(ResponseErrorInfo aErrorInfo);

	/** an answer that cannot be read, or whose code is not 0; tips holds the server's message */
	void onProtocolError(ResponseData aData);
}

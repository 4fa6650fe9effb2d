package com.fl_standard.kit.protocolbase;

/**
 * A request of the kit protocol: where it goes and the bytes it sends.
 */
public abstract class RequestData {
	protected String mUrl;
	protected String mAction;

	public void setmUrl(String url) {
		mUrl = url;
	}

	public abstract String getServerUrl();

	/** the body as sent: the encoded data bytes, or null */
	public abstract byte[] encode();

	/** the plain data bytes (the request JSON) */
	public abstract byte[] getDataBytes();
}

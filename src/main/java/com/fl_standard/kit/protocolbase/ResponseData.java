package com.fl_standard.kit.protocolbase;

import org.json.JSONObject;

/**
 * A response of the kit protocol. code stays -1 until the answer's result says otherwise, so
 * an unreadable answer counts as a protocol error.
 */
public abstract class ResponseData {
	public String command;
	public int code = -1;
	public String tips;
	/** the last raw answer, as received */
	protected byte[] mCache;

	protected void storeCache(byte[] aData) {
		mCache = aData;
	}

	/** the JSON of the bytes, or null when they are null or no JSON object */
	protected JSONObject initJsonObject(byte[] aData) {
		try {
			return new JSONObject(new String(aData, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public abstract byte[] decode(byte[] aSecretData);

	public abstract void parse(byte[] aData);
}

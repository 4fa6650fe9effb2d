package com.fl.gamehelper.protocol.charge.base;

import java.security.MessageDigest;

public class MD5 {

	/** the MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits */
	public static String getMD5Code(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

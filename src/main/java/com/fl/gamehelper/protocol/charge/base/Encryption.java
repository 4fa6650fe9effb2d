package com.fl.gamehelper.protocol.charge.base;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES and triple DES with PKCS5 padding, the blocks ciphered one by one (ECB), the key being the
 * bytes of the key text (32 for AES-256, 24 for triple DES).
 */
public class Encryption {
	private String mKey;

	/** @param iv not used: ECB has none */
	public Encryption(String key, String iv) {
		mKey = key;
	}

	public void setKey(String key) {
		mKey = key;
	}

	/** @param base64 whether to give the result as Base64 text bytes */
	public byte[] encryptAES(byte[] data, boolean base64) {
		return encrypt("AES", data, base64);
	}

	/** @param base64 whether to give the result as Base64 text bytes */
	public byte[] encryptTripleDES(byte[] data, boolean base64) {
		return encrypt("DESede", data, base64);
	}

	private byte[] encrypt(String algorithm, byte[] data, boolean base64) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes("UTF-8"), algorithm));
			byte[] out = cipher.doFinal(data);
			return base64 ? Base64.encode(out, Base64.NO_WRAP) : out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

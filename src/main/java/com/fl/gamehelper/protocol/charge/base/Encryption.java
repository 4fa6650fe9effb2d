package com.fl.gamehelper.protocol.charge.base;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES and triple DES with PKCS5 padding, the key being the bytes of the key text (32 for
 * AES-256, 24 for triple DES). Without an IV the blocks are ciphered one by one (ECB), with one
 * they are chained (CBC).
 */
public class Encryption {
	private String mKey;
	private String mIv;

	public Encryption(String key, String iv) {
		mKey = key;
		mIv = iv;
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
			Cipher cipher = Cipher.getInstance(algorithm + (mIv == null ? "/ECB/PKCS5Padding" : "/CBC/PKCS5Padding"));
			SecretKeySpec key = new SecretKeySpec(mKey.getBytes("UTF-8"), algorithm);
			if (mIv == null) {
				cipher.init(Cipher.ENCRYPT_MODE, key);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(mIv.getBytes("UTF-8")));
			}
			byte[] out = cipher.doFinal(data);
			return base64 ? Base64.encode(out, Base64.NO_WRAP) : out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

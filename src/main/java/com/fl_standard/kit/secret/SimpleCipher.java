package com.fl_standard.kit.secret;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The protocol's wire encoding: the data is deflated and then XORed with a fixed key. An answer
 * carries a header of HEAD_LENGTH bytes (the length of the rest, big-endian) before the
 * encoded data.
 */
public class SimpleCipher {
	public static final int HEAD_LENGTH = 4;
	private static final byte[] KEY = "fl_standard.kit".getBytes();

	/** deflate, then XOR; null stays null */
	public static byte[] encryptAfterCompressData(byte[] data) {
		if (data == null) {
			return null;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return xor(out.toByteArray());
	}

	/** XOR, then inflate */
	public static byte[] decompressAfterDecrypt(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(xor(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new java.util.zip.DataFormatException("truncated data");
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/** the data after the answer's header */
	public static byte[] cancelHead(byte[] data) {
		return Arrays.copyOfRange(data, HEAD_LENGTH, data.length);
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}
}

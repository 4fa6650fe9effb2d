package com.fl_standard.kit.text;

public class TextUtil {

	/** true for null or "" */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}

package com.fl.gamehelper.ui.util;

/**
 * The input rules the account windows tell the user (UiStringValues' messages).
 */
public class ToolsUtil {

	/** 4 to 20 Chinese or Latin letters, digits, "_" or "-" */
	public static boolean checkAccount(String account) {
		return account != null && account.matches("[\\u4e00-\\u9fa5A-Za-z0-9_-]{4,20}");
	}

	/** at least 6 characters, no blanks */
	public static boolean checkPassword(String password) {
		return password != null && password.length() >= 6 && !password.matches(".*\\s.*");
	}

	/** a mobile number: 11 digits starting with 1 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean checkPhoneAndEmail(String text) {
		return checkPhone(text) || checkEmail(text);
	}
}

package com.fl.gamehelper.ui.third.sina;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/**
 * The third-party account id kept after a third-party sign-in.
 */
public class SinaTokenKeeper {

	/** the kept account id, "" if none */
	public static String readAccountId(Context context) {
		return new PreferencesUtil(context, "fl_sina_token").getString("accountid");
	}

	/** keeps the account id of the latest third-party sign-in */
	public static void keepAccountId(Context context, String accountId) {
		new PreferencesUtil(context, "fl_sina_token").putString("accountid", accountId);
	}
}

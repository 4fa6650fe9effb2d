package com.fl.gamehelper.ui.third.sina;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/**
 * The third-party (Weibo) account id kept after a third-party sign-in.
 */
public class SinaTokenKeeper {

	/** the kept account id, "" if none */
	public static String readAccountId(Context context) {
		return new PreferencesUtil(context, "fl_sina_token").getString("accountid");
	}
}

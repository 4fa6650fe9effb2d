package com.fl.gamehelper.ui.util;

import android.util.Log;

import com.rallara.gameplatform.VersionType;

/**
 * Debug log, on only when VersionType.ISDEBUG is set. A null message is logged as "null".
 */
public class GLogUtils {

	public static void d(String tag, String msg) {
		if (VersionType.ISDEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (VersionType.ISDEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}

package com.rallara.gameplatform.sdklog.util;

/**
 * The event log's debug log: the platform's GLogUtils.
 */
public class GLogUtils {

	public static void d(String tag, String msg) {
		com.fl.gamehelper.ui.util.GLogUtils.d(tag, msg);
	}
}

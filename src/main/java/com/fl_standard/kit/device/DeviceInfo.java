package com.fl_standard.kit.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone identifiers. Apps without the privilege to read them (Android 10 and later) get "".
 */
public class DeviceInfo {

	public static String initIMEI(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String initIMSI(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}

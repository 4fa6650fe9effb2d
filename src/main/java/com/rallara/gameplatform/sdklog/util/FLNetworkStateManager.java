package com.rallara.gameplatform.sdklog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallara.gameplatform.sdklog.RallaRaLog;

/**
 * The network the device uses now, for the event log.
 */
public class FLNetworkStateManager {

	/**
	 * @return 0 none or unknown, 1 Wi-Fi, 2 mobile, 3 other
	 */
	public static int getNetWorkType() {
		try {
			NetworkInfo info = ((ConnectivityManager) RallaRaLog.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return 0;
			}
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return 1;
			case ConnectivityManager.TYPE_MOBILE:
				return 2;
			default:
				return 3;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}

package com.rallara.gameplatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Sets the game activity's orientation for the SDK's screens.
 */
public class ScreenManager {
	public static void flSetScreenOrientation(Context context, boolean isScreenLand) {
		((Activity) context).setRequestedOrientation(isScreenLand
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}

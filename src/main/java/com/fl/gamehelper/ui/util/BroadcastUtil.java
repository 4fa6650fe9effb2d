package com.fl.gamehelper.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {

	/** tells that the user gave up logging in */
	public static void sendLoginCancelBroadcast(Context context) {
		context.sendBroadcast(new Intent("com.rallara.gameplatform.LoginCancel"));
	}
}

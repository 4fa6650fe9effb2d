package com.fl.gamehelper.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {
	public static final String ACTION_LOGIN_CANCEL = "com.rallara.gameplatform.LoginCancel";

	/** tells that the user gave up logging in */
	public static void sendLoginCancelBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_LOGIN_CANCEL));
	}
}

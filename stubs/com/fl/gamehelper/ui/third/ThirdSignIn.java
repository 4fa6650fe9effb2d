package com.fl.gamehelper.ui.third;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the third-party account providers' sign-in (the login window's "thirdid": 2, 4, 6,
 * 7). No provider is asked: the device's player counts as signed in, and the account id the
 * provider would give is made once per provider and kept on the device.
 */
public class ThirdSignIn {

	/** The player's account id at the provider. */
	public static String signIn(Context context, int sourceId) {
		SharedPreferences prefs = context.getSharedPreferences("third_signin", Context.MODE_PRIVATE);
		String id = prefs.getString("" + sourceId, "");
		if (id.equals("")) {
			id = sourceId + "_" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("" + sourceId, id).commit();
		}
		return id;
	}
}

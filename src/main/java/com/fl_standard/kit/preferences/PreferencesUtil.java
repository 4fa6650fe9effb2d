/*
 * Wraps one named SharedPreferences file opened in private mode. Every put writes with commit,
 * which saves synchronously before returning, so each put blocks the calling thread. commit's
 * boolean result is dropped.
 */
package com.fl_standard.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file per name. Missing strings read as "".
 */
public class PreferencesUtil {
	private final SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * Unlike getString, which falls back to "", this returns the caller's default for a missing
	 * key.
	 */
	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * A missing key reads as false.
	 */
	public boolean getBooleanDefaultFalse(String key) {
		return mPreferences.getBoolean(key, false);
	}
}

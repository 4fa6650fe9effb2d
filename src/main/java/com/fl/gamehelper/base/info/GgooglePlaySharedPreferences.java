/*
 * Gives read access to the preferences file fl_googleplay_order, and a full reset of it, through
 * one shared instance.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl_standard.kit.preferences.PreferencesUtil;

/**
 * A Google Play order whose acknowledgement is still due (keys florderid, googleorderid,
 * amount); "" when there is none.
 */
public class GgooglePlaySharedPreferences {
    private static GgooglePlaySharedPreferences instance = null;
    private Context mContext;

    private GgooglePlaySharedPreferences(Context context) {
        mContext = context;
    }

    public static GgooglePlaySharedPreferences getInstance(Context context) {
        // The first caller's Context is kept, and later calls with another Context get the
        // instance built with the first one.
        if (instance == null) {
            instance = new GgooglePlaySharedPreferences(context);
        }
        return instance;
    }

    public String getString(String key) {
        return new PreferencesUtil(mContext, "fl_googleplay_order").getString(key);
    }

    public void clear() {
        // Removes every key in the file at once, and commit writes synchronously before returning.
        mContext.getSharedPreferences("fl_googleplay_order", Context.MODE_PRIVATE).edit().clear().commit();
    }
}

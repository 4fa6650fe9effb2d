/*
 * Reads and writes account data in the private preferences file fl_propertiesInfo: ten property
 * keys, loaded into and saved from a PropertiesInfo, plus a separate nickname key. Creating a
 * PropertiesInfo calls getPropertiesInfo(context, this), so each new one reflects the last commit.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.fl.gamehelper.base.info.base.PropertiesInfo;

/**
 * Stores the logged-in account's properties and nickname in a private preferences file.
 * A fresh install reads as logged out: stauts "0", everything else "".
 */
public class UserData {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("fl_propertiesInfo", Context.MODE_PRIVATE);
    }

    public static PropertiesInfo getPropertiesInfo(Context context) {
        return new PropertiesInfo(context);
    }

    /**
     * Fills the given object with the saved values.
     */
    public static PropertiesInfo getPropertiesInfo(Context context, PropertiesInfo info) {
        // Every key has a non-null default, so no field of info ends up null, even on a fresh
        // install.
        SharedPreferences p = getPreferences(context);
        info.mobileBound = p.getString("mobileBound", "");
        info.emailBound = p.getString("emailBound", "");
        info.accountType = p.getString("accountType", "");
        info.isChecked = p.getString("isChecked", "");
        info.sourceid = p.getString("sourceid", "");
        info.stauts = p.getString("stauts", "0");
        info.username = p.getString("username", "");
        info.uuid = p.getString("uuid", "");
        info.sign = p.getString("sign", "");
        info.timestamp = p.getString("timestamp", "");
        return info;
    }

    public static void savePropertiesInfo(Context context, PropertiesInfo info) {
        // Only the ten property keys are put, so the nickname key in the same file survives a
        // save. Commit writes synchronously, and a null field removes its key instead of storing a
        // value.
        getPreferences(context).edit()
                .putString("mobileBound", info.mobileBound)
                .putString("emailBound", info.emailBound)
                .putString("accountType", info.accountType)
                .putString("isChecked", info.isChecked)
                .putString("sourceid", info.sourceid)
                .putString("stauts", info.stauts)
                .putString("username", info.username)
                .putString("uuid", info.uuid)
                .putString("sign", info.sign)
                .putString("timestamp", info.timestamp)
                .commit();
    }

    public static void saveNickName(Context context, String nickName) {
        getPreferences(context).edit().putString("nickname", nickName).commit();
    }

    public static String getNickName(Context context) {
        // An empty string when no nickname has been saved.
        return getPreferences(context).getString("nickname", "");
    }
}

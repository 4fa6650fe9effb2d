package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * What the platform's server gave this device (its uid on activation), saved in the platform's
 * own preferences file: the event log's server gives its own uid (sdklog ServiceInfo).
 */
public class ServiceInfo {
    public String resourceUpdateTime;
    public String activeTime;
    public String uid;

    public ServiceInfo(Context context) {
        ReloadServiceInfo(context);
    }

    /**
     * Reads all three fields from storage; missing ones are "".
     */
    public void ReloadServiceInfo(Context context) {
        SharedPreferences p = getPreferences(context);
        resourceUpdateTime = p.getString("resourceUpdateTime", "");
        activeTime = p.getString("activeTime", "");
        uid = p.getString("uid", "");
    }

    /**
     * Writes the fields that are not empty.
     */
    public void writeServiceInfo(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (!TextUtils.isEmpty(activeTime)) {
            editor.putString("activeTime", activeTime);
        }
        if (!TextUtils.isEmpty(resourceUpdateTime)) {
            editor.putString("resourceUpdateTime", resourceUpdateTime);
        }
        if (!TextUtils.isEmpty(uid)) {
            editor.putString("uid", uid);
        }
        editor.commit();
    }

    public static String getUid(Context context) {
        return getPreferences(context).getString("uid", "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("gamehelper_serviceInfo", Context.MODE_PRIVATE);
    }
}

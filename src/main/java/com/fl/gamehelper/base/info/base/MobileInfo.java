package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device, as the event log's MobileInfo sees it, plus what the platform's requests send.
 */
public class MobileInfo extends com.rallara.gameplatform.sdklog.base.info.MobileInfo {
    private Context mContext;

    public MobileInfo(Context context) {
        super(context);
        mContext = context;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** the kind of network in use (e.g. "WIFI", "MOBILE"), "" when none */
    public String getAPN() {
        try {
            NetworkInfo info = ((ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    /** not readable by apps */
    public String getSMSCenter() {
        return "";
    }

    /** not read: it needs the location permission */
    public String getCellID() {
        return "";
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getCpuHardware() {
        return Build.HARDWARE;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }
}

package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.os.Build;

import com.rallara.gameplatform.VersionType;

import java.util.Locale;

/**
 * The SDK as a client of the platform.
 */
public class ClientInfo {
    private Context mContext;

    public ClientInfo(Context context) {
        mContext = context;
    }

    /** the SDK version */
    public String getEditionID() {
        return VersionType.VERSIONCODE;
    }

    public String getSoftLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** "1000" followed by the Android SDK level, as the event log reports it */
    public String getPlatformID() {
        return "1000" + Build.VERSION.SDK_INT;
    }

    /** the game's package */
    public String getProductId() {
        return mContext.getPackageName();
    }
}

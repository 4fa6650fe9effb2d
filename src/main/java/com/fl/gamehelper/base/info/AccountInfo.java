package com.fl.gamehelper.base.info;

import android.content.Context;

import java.util.Arrays;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.third.sina.SinaTokenKeeper;

/**
 * The logged-in account as the game sees it, read from the saved data when created.
 */
public class AccountInfo {
    private PropertiesInfo mProperties;
    private String mNickname;
    private String mUniqueid;

    public AccountInfo(Context context) {
        mProperties = new PropertiesInfo(context);
        mNickname = UserData.getNickName(context);
        // the id kept on the device is the latest third-party sign-in's: a third-party account's own
        mUniqueid = Arrays.asList("2", "4", "6", "7").contains(mProperties.sourceid) ? SinaTokenKeeper.readAccountId(context) : "";
    }

    public String getUuid() {
        return mProperties.uuid;
    }

    public String getSign() {
        return mProperties.sign;
    }

    public String getTimestamp() {
        return mProperties.timestamp;
    }

    public String getFlnickname() {
        return mNickname;
    }

    /** the saved stauts: "1" when logged in */
    public String getLoginStatus() {
        return mProperties.stauts;
    }

    public String getSourceid() {
        return mProperties.sourceid;
    }

    /** the third-party account id, "" if none */
    public String getUniqueid() {
        return mUniqueid;
    }
}

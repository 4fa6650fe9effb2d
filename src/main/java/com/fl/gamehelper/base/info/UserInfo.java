package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;

/**
 * The last account logged in, used to log in again without asking: its user name and where it
 * comes from (the saved properties' username and sourceid).
 */
public class UserInfo {
    private int mSourceType;
    private String mUserName;

    private UserInfo(PropertiesInfo info) {
        mUserName = info.username;
        try {
            mSourceType = Integer.parseInt(info.sourceid);
        } catch (NumberFormatException e) {
            mSourceType = 0;
        }
    }

    public static UserInfo getUserInfo(Context context) {
        return new UserInfo(new PropertiesInfo(context));
    }

    /**
     * Forgets the last account, so that no login happens without asking.
     */
    public static void clearUserInfo(Context context) {
        PropertiesInfo info = new PropertiesInfo(context);
        info.username = "";
        info.sourceid = "";
        UserData.savePropertiesInfo(context, info);
    }

    public int getmSourceType() {
        return mSourceType;
    }

    public String getmUserName() {
        return mUserName;
    }
}

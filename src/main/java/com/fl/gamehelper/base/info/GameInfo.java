/*
 * Holds the five values that identify the game. They are set once in the constructor and there are
 * no setters, so an instance never changes after it is built.
 */
package com.fl.gamehelper.base.info;

import java.io.Serializable;

/**
 * The game's identity on the platform.
 */
public class GameInfo implements Serializable {
    /**
     * Fixed, so a serialized instance still reads back as long as the field list stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String mAppId;
    private String mAppKey;
    private String mCompanyId;
    private String mCoopId;
    private String mGameVersion;

    public GameInfo(String appId, String appKey, String companyId, String coopId, String gameVersion) {
        mAppId = appId;
        mAppKey = appKey;
        mCompanyId = companyId;
        mCoopId = coopId;
        mGameVersion = gameVersion;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmCompanyId() {
        return mCompanyId;
    }

    public String getmCoopId() {
        return mCoopId;
    }

    public String getmGameVersion() {
        return mGameVersion;
    }
}

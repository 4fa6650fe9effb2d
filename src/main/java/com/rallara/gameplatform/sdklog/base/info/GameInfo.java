/*
 * Carries one game's settings (app ID, app key, company ID, game version and channel ID), each a
 * string read and written through plain accessors. MetaData.createGameInfo builds and fills it.
 * Being Serializable, an instance can be written out as a whole.
 */
package com.rallara.gameplatform.sdklog.base.info;

import java.io.Serializable;

/**
 * @title 游戏数据信息
 */
public class GameInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String GAME_INFO = "fl_sdk_gameInfo";

    /** 游戏ID **/
    private String mAppId;

    /** 游戏版本校验码 **/
    private String mAppKey;
    /** 公司ID **/
    private String mCompanyId;
    /** 游戏版本号 */
    private String mGameVersion;
    /** 渠道号 **/
    private String mChannelId = "-1";

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getGameVersion() {
        return mGameVersion;
    }

    public void setGameVersion(String mGameVersion) {
        this.mGameVersion = mGameVersion;
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * The default "-1" is the same value MetaData.getChannelNum returns when no channel could be
     * read, so "-1" here means no channel was found.
     */
    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public String toString() {
        return "GameInfo [mAppId=" + mAppId
                + ", mAppKey=" + mAppKey + ", mCompanyId="
                + mCompanyId + ", mGameVersion=" + mGameVersion + ", mChannelId="
                + mChannelId + "]";
    }

}

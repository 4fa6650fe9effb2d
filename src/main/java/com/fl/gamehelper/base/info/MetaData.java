package com.fl.gamehelper.base.info;

import android.content.Context;

/**
 * Builds the GameInfo, read the same way as the event log's (sdklog) MetaData: app id, app key
 * and company id from the manifest's meta-data, the coop id from the raw resource "parent" or
 * else FLGAMESDK_COOP_ID, the version from the package.
 */
public class MetaData {
    private Context aContext;

    public MetaData(Context context) {
        aContext = context;
    }

    public GameInfo createGameInfo() {
        com.rallara.gameplatform.sdklog.base.info.GameInfo info =
                new com.rallara.gameplatform.sdklog.base.info.MetaData(aContext).createGameInfo();
        return new GameInfo(info.getAppId(), info.getAppKey(), info.getCompanyId(),
                info.getChannelId(), info.getGameVersion());
    }

    /**
     * @param gameInfo app id, app key, company id and coop id, in that order
     */
    public GameInfo createGameInfo(String[] gameInfo) {
        String version = new com.rallara.gameplatform.sdklog.base.info.MetaData(aContext)
                .createGameInfo().getGameVersion();
        return new GameInfo(gameInfo[0], gameInfo[1], gameInfo[2], gameInfo[3], version);
    }
}

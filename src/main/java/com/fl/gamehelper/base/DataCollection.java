/*
 * Holds the Context and the info objects that requests are built from. Client, mobile and service
 * info are made on first use and then reused. Account properties are read from storage on every
 * call and written straight back, so they match what was last saved. The game info is null until
 * setmGameInfo is called.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;

/**
 * The data a request is built from.
 */
public class DataCollection {
    private Context mContext;
    private ClientInfo clientInfo = null;
    private MobileInfo mobileInfo = null;
    private ServiceInfo serviceInfo = null;
    private GameInfo mGameInfo = null;

    public DataCollection(Context context) {
        mContext = context;
    }

    public Context Context() {
        return mContext;
    }

    /**
     * Built on the first call and kept for the life of this DataCollection, so later calls return
     * the same object.
     */
    public ClientInfo getClientInfo() {
        if (clientInfo == null) {
            clientInfo = new ClientInfo(mContext);
        }
        return clientInfo;
    }

    public MobileInfo getMobileInfo() {
        if (mobileInfo == null) {
            mobileInfo = new MobileInfo(mContext);
        }
        return mobileInfo;
    }

    /**
     * The same instance on every call: responses change it and then write it.
     */
    public ServiceInfo getServiceInfo() {
        if (serviceInfo == null) {
            serviceInfo = new ServiceInfo(mContext);
        }
        return serviceInfo;
    }

    /**
     * The account properties as last saved.
     */
    public PropertiesInfo getPropertiesInfo() {
        // A new object on each call, so a caller holding an older one does not see later saves.
        return new PropertiesInfo(mContext);
    }

    /**
     * Saves the account properties.
     */
    public void setPropertiesInfo(PropertiesInfo propertiesInfo) {
        UserData.savePropertiesInfo(mContext, propertiesInfo);
    }

    /**
     * Null until setmGameInfo has been called.
     */
    public GameInfo getmGameInfo() {
        return mGameInfo;
    }

    public void setmGameInfo(GameInfo gameInfo) {
        mGameInfo = gameInfo;
    }
}

/*
 * Base class for every request. getDataBytes builds a JSON object from a head (protocolType,
 * protocol version, and the command from mAction). It then adds clientInfo, mobileInfo,
 * serviceInfo, properties and gameInfo sections, read mostly from the shared DataCollection, plus
 * an optional commandInfo section supplied by the subclass. encode compresses and encrypts those
 * bytes with SimpleCipher. Callers must set mAction and mUrl before the engine sends the request;
 * getServerUrl simply returns mUrl.
 */
package com.fl.gamehelper.base;

import android.os.Build;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.RequestData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * create request json data.
 * <p>
 * use for create all http request.
 */
public abstract class FlRequestBase extends RequestData {
    public DataCollection dataSource = null;
    /**
     * Used only for subCoopId in clientInfo. The gameInfo section is read from dataSource instead,
     * so the two can differ if they are not the same object.
     */
    private GameInfo gameInfo;

    /**
     * init dataSource data.
     */
    public FlRequestBase(DataCollection dataSource, GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        this.dataSource = dataSource;
    }

    @Override
    public String getServerUrl() {
        return mUrl;
    }

    @Override
    public byte[] encode() {
        // If getDataBytes returns null, that null is what gets passed to SimpleCipher.
        return SimpleCipher.encryptAfterCompressData(getDataBytes());
    }

    /**
     * create request data.
     */
    @Override
    public byte[] getDataBytes() {
        // Stays null when mAction is null or when building throws, because every exception is
        // caught and only printed.
        byte[] bs = null;
        // Without a command, no body is built at all.
        if (mAction != null) {
            try {

                JSONObject holder = new JSONObject();
                holder = getHead(holder);
                holder.put("clientInfo", getClientJson());
                holder.put("mobileInfo", getMobileJson());
                holder.put("serviceInfo", getServiceJson());
                holder.put("properties", getPropertiesJson());
                holder.put("gameInfo", getGameInfoJson());
                JSONObject tCommandInfo = getCommandInfo();
                // commandInfo is left out of the object entirely when the subclass has nothing to
                // add.
                if (tCommandInfo != null)
                    holder.put("commandInfo", tCommandInfo);


                // A body under 4000 characters is logged whole; a larger one is written to a file
                // under the save path and only a path note is logged.
                if (holder.toString().length() < 4000) {
                    GLogUtils.d("FlRequest", holder.toString());
                } else {
                    GLogUtils.d("FlRequest", "save log at : "
                            + FileUtil.getSavePath() + "/cache");
                    FileUtil.createNewFile(FileUtil.getSavePath() + "cache",
                            holder.toString().getBytes("UTF-8"));
                }
                // The body is serialized again and encoded as UTF-8 to get the bytes that are
                // returned.
                bs = holder.toString().getBytes("UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    /**
     * create head item.
     */
    protected final JSONObject getHead(JSONObject holder) throws JSONException {
        holder.put("protocolType", "request");
        // Every request sends this fixed protocol version.
        holder.put("protocol", "1.2.0");
        holder.put("command", mAction);
        return holder;
    }

    /**
     * create mobileInfo.
     */
    protected final JSONObject getMobileJson() throws JSONException {
        MobileInfo mobileInfo = dataSource.getMobileInfo();

        JSONObject holder = new JSONObject();

        holder.put("model", mobileInfo.getModel());
        holder.put("apn", mobileInfo.getAPN());
        holder.put("imei", mobileInfo.getIMEI());
        holder.put("smsCenter", mobileInfo.getSMSCenter());
        holder.put("cellId", mobileInfo.getCellID());
        holder.put("imsi", mobileInfo.getIMSI());
        holder.put("height", mobileInfo.getHeight());
        holder.put("language", mobileInfo.getLanguage());
        holder.put("width", mobileInfo.getWidth());
        holder.put("country", mobileInfo.getCountry());
        // The CPU is read from Build.CPU_ABI on the device, not from MobileInfo like the other
        // fields.
        holder.put("cpu", Build.CPU_ABI);
        holder.put("cpuHardware", mobileInfo.getCpuHardware());

        return holder;
    }

    /**
     * create clientInfo.
     */
    protected final JSONObject getClientJson() throws JSONException {
        ClientInfo clientInfo = dataSource.getClientInfo();
        JSONObject holder = new JSONObject();

        holder.put("editionId", clientInfo.getEditionID());
        holder.put("subCoopId",
                gameInfo.getmCoopId());
        holder.put("softLanguage",
                clientInfo.getSoftLanguage());
        holder.put("platformId",
                clientInfo.getPlatformID());
        holder.put("productId", clientInfo.getProductId());

        return holder;
    }

    /**
     * create serviceInfo.
     *
     * @throws JSONException
     */
    protected final JSONObject getServiceJson() throws JSONException {
        JSONObject holder = new JSONObject();
        ServiceInfo serviceInfo = dataSource.getServiceInfo();
        // The service info is reloaded from storage before it is read. This picks up the
        // resourceUpdateTime, activeTime and uid that FlResponseBase.fetchServiceInfo last saved.
        serviceInfo.ReloadServiceInfo(dataSource.Context());
        holder.put("resourceUpdateTime",
                serviceInfo.resourceUpdateTime);
        holder.put("activeTime", serviceInfo.activeTime);
        holder.put("uid", serviceInfo.uid);
        return holder;
    }

    protected final JSONObject getPropertiesJson() throws JSONException {
        JSONObject holder = new JSONObject();
        // These are the account properties that FlResponseBase.fetchPropertiesInfo stores back
        // into the same DataCollection. Only some of them are sent; sign and timestamp are not.
        PropertiesInfo propertiesInfo = dataSource.getPropertiesInfo();

        holder.put("mobileBound",
                propertiesInfo.mobileBound);
        holder.put("emailBound",
                propertiesInfo.emailBound);
        holder.put("accountType",
                propertiesInfo.accountType);
        holder.put("isChecked", propertiesInfo.isChecked);
        holder.put("sourceid",
                propertiesInfo.sourceid);
        holder.put("stauts",
                propertiesInfo.stauts);
        holder.put("username",
                propertiesInfo.username);
        holder.put("uuid",
                propertiesInfo.uuid);

        return holder;
    }

    /**
     * create gameInfo.
     *
     * @throws JSONException
     */
    protected final JSONObject getGameInfoJson() throws JSONException {
        JSONObject holder = new JSONObject();
        // Reads the GameInfo held by dataSource, so the caller must set it on the collection
        // first, as FLALi does with setmGameInfo.
        GameInfo _gameInfo = dataSource.getmGameInfo();
        holder.put("appkey", _gameInfo.getmAppKey());
        holder.put("appid", _gameInfo.getmAppId());
        holder.put("gameversion",
                _gameInfo.getmGameVersion());
        holder.put("coopid",
                _gameInfo.getmCoopId());
        return holder;
    }

    /**
     * add command data by children.
     */
    protected abstract JSONObject getCommandInfo();

}

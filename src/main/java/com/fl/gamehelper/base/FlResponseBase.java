/*
 * Base class for every response. decode stores the raw bytes, strips the header, then decrypts and
 * decompresses them. parse turns the result into iRootJsonNode and then calls, in a fixed order,
 * fetchCommand, fetchResult, fetchServiceInfo, fetchPropertiesInfo and finally the subclass's
 * fetchData. Service info is saved to storage, where FlRequestBase reloads it for the next
 * request. propertiesInfo is static, so the last parsed properties are shared by every response
 * instance.
 */
package com.fl.gamehelper.base;

import android.text.TextUtils;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.fl.gamehelper.ui.util.GLogUtils;
import com.fl_standard.kit.file.FileUtil;
import com.fl_standard.kit.protocolbase.ResponseData;
import com.fl_standard.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * parse server response data.
 * <p>
 * use for parse all http response.
 */
public abstract class FlResponseBase extends ResponseData {
    protected DataCollection iDataSource = null;
    protected org.json.JSONObject iRootJsonNode = null;
    /**
     * Static, so it is null until some response carries a properties section. After that, every
     * instance holds the same object.
     */
    protected static PropertiesInfo propertiesInfo = null;

    public FlResponseBase(DataCollection dataSource) {
        iDataSource = dataSource;
    }

    /*
     * decode data from bytes.
     */
    @Override
    public byte[] decode(byte[] aSecretData) {
        // The raw bytes are cached before any decoding, so they are kept even if decoding then
        // fails.
        storeCache(aSecretData);
        byte[] pdata = null;
        // Any exception is swallowed, so the method returns null when the header strip, decryption
        // or decompression fails.
        try {
            pdata = SimpleCipher.decompressAfterDecrypt(SimpleCipher
                    .cancelHead(aSecretData));
        } catch (Exception e) {
        }

        return pdata;
    }

    @Override
    public void parse(byte[] aData) {
        // When no JSON object comes back, nothing below runs and command, code and tips stay
        // unchanged.
        iRootJsonNode = initJsonObject(aData);
        if (iRootJsonNode != null) {

            if (iRootJsonNode.toString().length() < 4000) {
                GLogUtils.d("FlRequest_length() < 4000",
                        iRootJsonNode.toString());
            } else {
                try {
                    FileUtil.createNewFile(FileUtil.getSavePath() + "cache",
                            iRootJsonNode.toString().getBytes("UTF-8"));

                    GLogUtils.d("FlRequest", "save succed log at : "
                            + FileUtil.getSavePath() + "/cache");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    GLogUtils.d("FlRequest", "saveError log at : "
                            + FileUtil.getSavePath() + "/cache");
                }
            }

            try {
                GLogUtils.d("FlRequest", "fetchCommand");
                // These run in order inside one try, so a JSONException in any step skips the
                // remaining steps, including the subclass's fetchData.
                fetchCommand();
                fetchResult();
                fetchServiceInfo();
                fetchPropertiesInfo();

                fetchData();// call child

            } catch (JSONException e) {
                e.printStackTrace();
                GLogUtils.d("FlRequest", "fetchCommand:error");
            }
        }
    }

    /**
     * protected. analyze command .
     */
    protected void fetchCommand() throws JSONException {
        if (iRootJsonNode.has("command")) {
            command = iRootJsonNode.getString("command");
        }
    }

    /**
     * diverse protocol to implement.
     */
    protected abstract void fetchData();

    /**
     * protected. analyze result .
     */
    protected void fetchResult() throws JSONException {
        // code and tips are overwritten only when present, so a missing field keeps its earlier
        // value.
        if (iRootJsonNode.has("result")) {
            JSONObject resultObject = iRootJsonNode
                    .getJSONObject("result");
            if (resultObject != null) {
                if (resultObject.has("code")) {
                    code = resultObject.getInt("code");
                }
                if (resultObject.has("tips")) {
                    tips = resultObject.getString("tips");
                }
            }
        }
    }

    /**
     * protected. analyze ServiceInfo result .
     */
    protected void fetchServiceInfo() throws JSONException {
        if (iRootJsonNode.has("serviceInfo")) {
            JSONObject jsonObject = iRootJsonNode
                    .getJSONObject("serviceInfo");
            ServiceInfo serviceInfo = iDataSource.getServiceInfo();
            if (jsonObject.has("resourceUpdateTime")) {
                serviceInfo.resourceUpdateTime = jsonObject
                        .getString("resourceUpdateTime");
            }
            if (jsonObject.has("activeTime")) {
                serviceInfo.activeTime = jsonObject
                        .getString("activeTime");
            }
            // A missing or empty uid is stored as an empty string. The other two fields keep their
            // old values when absent.
            String uid = null;
            if (jsonObject.has("uid")) {
                uid = jsonObject.getString("uid");
            }
            if (TextUtils.isEmpty(uid)) {
                serviceInfo.uid = "";
            } else
                serviceInfo.uid = uid;
            // The updated info is saved here, which FlRequestBase.getServiceJson reloads before
            // building the next request.
            serviceInfo.writeServiceInfo(iDataSource.Context());
        }
    }

    /**
     * protected. analyze properties result .
     */
    protected void fetchPropertiesInfo() throws JSONException {
        if (iRootJsonNode.has("properties")) {
            JSONObject jsonObject = iRootJsonNode
                    .getJSONObject("properties");
            // The static field is pointed at the data source's object, and each field is replaced
            // only when the server sends it.
            propertiesInfo = iDataSource.getPropertiesInfo();
            if (jsonObject.has("accountType")) {
                propertiesInfo.accountType = jsonObject.getString("accountType");
            }
            if (jsonObject.has("mobileBound")) {
                propertiesInfo.mobileBound = jsonObject.getString("mobileBound");
            }
            if (jsonObject.has("emailBound")) {
                propertiesInfo.emailBound = jsonObject.getString("emailBound");
            }
            if (jsonObject.has("isChecked")) {
                propertiesInfo.isChecked = jsonObject.getString("isChecked");
            }
            if (jsonObject.has("sourceid")) {
                propertiesInfo.sourceid = jsonObject.getString("sourceid");
            }
            if (jsonObject.has("stauts")) {
                propertiesInfo.stauts = jsonObject.getString("stauts");
            }

            if (jsonObject.has("username")) {
                propertiesInfo.username = jsonObject.getString("username");
            }
            if (jsonObject.has("uuid")) {
                propertiesInfo.uuid = jsonObject.getString("uuid");
            }
            if (jsonObject.has("sign")) {
                propertiesInfo.sign = jsonObject.getString("sign");
            }
            if (jsonObject.has("timestamp")) {
                propertiesInfo.timestamp = jsonObject.getString("timestamp");
            }

            // Pushes the updated shared object back into this instance's data source.
            savePropertiesInfo();
        }
    }

    /**
     * save the propertiesInfo.
     */
    public void savePropertiesInfo() {
        // This does nothing until some response has parsed a properties section. After that, any
        // instance writes the shared object into its own data source.
        if (propertiesInfo != null) {
            iDataSource.setPropertiesInfo(propertiesInfo);
        }
    }

}

/*
 * Gathers a snapshot of locale, telephony, network, build and screen data once, in the
 * constructor. Every field is first set to a default, mostly an empty string, and initData then
 * overwrites it, so any value whose lookup fails keeps its default. The getters only return these
 * stored values and never read the device again. getWifiMac and getLocalIpAddressV4 are static and
 * work without an instance.
 */
package com.rallara.gameplatform.sdklog.base.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fl_standard.kit.device.DeviceInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class MobileInfo {

    /** 国家码,保留字段 **/
    private String mCountryCode;

    private String mLang;

    /** 运营商 **/
    private int mServiceProvider;

    /** 用户mMacAddr **/
    private String mMacAddr;

    /** 用户IMEI **/
    private String mIMEI;

    /** 用户IMSI **/
    private String mIMSI;

    /** 用户设备类型 **/
    private String mDtn;

    /** 用户品牌型号 **/
    private String mBrandName;

    /** 用户SIM卡SN号 **/
    private String mSerial;

    /** 设备ID **/
    private String mDvid;

    /** IDFA **/
    private String mIdfa;

    /** IDFV **/
    private String mIdfv;

    /** 屏幕分辨率 **/
    private String mScreenResolution;

    /** 用户机型 **/
    private String mMachine;

    /** 客户端类型IOS或ANDROID **/
    private String mOSName;

    /** 操作系统版本 **/
    private String mOSVersion;

    /** 平台ID **/
    private String mOsCode;

    /** 是否root，1: root 0: 未root **/
    private int mJailbreak;

    private Context mContext;

    public MobileInfo(Context context) {
        // The country code must be set before language() runs, because language() reads it; it is
        // lowercased, so a country of "CN" is stored as "cn".
        mCountryCode = Locale.getDefault().getCountry().toLowerCase();
        mLang = language();
        mServiceProvider = 0;
        mMacAddr = "";
        mIMEI = "";
        mIMSI = "";
        mDtn = "";
        mBrandName = "";
        mSerial = "";
        mDvid = "";
        mIdfa = "";
        mIdfv = "";
        mScreenResolution = "";
        mMachine = "";
        mOSName = "Android";
        mOSVersion = "";
        mOsCode = "";
        mJailbreak = isRoot() ? 1 : 0;
        // The context is stored before initData, which reads it; isRoot above needs no context.
        mContext = context;
        initData();
    }

    /**
     * Only Chinese is refined: "zh" becomes "zh-hans" when the country is "cn" and "zh-hant" for
     * any other country, such as "tw". Every other language code, for example "en", is returned
     * unchanged.
     */
    private String language() {
        String retValue = Locale.getDefault().getLanguage();
        if (retValue.equals("zh")) {
            if (mCountryCode.equals("cn")) {
                retValue = "zh-hans";
            } else {
                retValue = "zh-hant";
            }
        }
        return retValue;
    }

    /**
     * 支持通信运营商IMEI/IMSI/mac/DTN/BRAND/及屏幕相关信息
     */
    private void initData() {
        mServiceProvider = SimCardType.getSimCard(mContext);
        mMacAddr = getWifiMac(mContext);

        // Everything below runs in one try block. The first exception skips all later lookups, so
        // those fields keep the constructor's defaults, and the exception is printed rather than
        // passed on.
        try {
            // 运营商
            mServiceProvider = SimCardType.getSimCard(mContext);
            // MAC
            mMacAddr = getWifiMac(mContext);

			/* 不为空 */
            mIMEI = DeviceInfo.initIMEI(mContext);
            // DeviceInfo may return null, so IMEI and IMSI are turned into empty strings to keep
            // these fields non-null.
            mIMEI = (mIMEI == null ? "" : mIMEI);
            mIMSI = DeviceInfo.initIMSI(mContext);
            mIMSI = (mIMSI == null ? "" : mIMSI);
            mDtn = (android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
            mBrandName = (android.os.Build.BRAND == null ? "" : android.os.Build.BRAND);
            mOsCode = getPlatformID();

            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenation turns a null result into the string "null", so these two fields can
            // hold "null" rather than "". One whose reading is refused (Android 10 and later, for
            // ordinary apps) stays "", and the fields below are still filled in.
            try {
                mDvid = "" + tm.getDeviceId();
                mSerial = "" + tm.getSimSerialNumber();
            } catch (SecurityException e) {
            }

            // A phone type other than the four listed leaves mMachine at its default empty string.
            switch (tm.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    mMachine = "CDMA";
                    break;

                case TelephonyManager.PHONE_TYPE_GSM:
                    mMachine = "GSM";
                    break;

                case TelephonyManager.PHONE_TYPE_SIP:
                    mMachine = "SIP";
                    break;

                case TelephonyManager.PHONE_TYPE_NONE:
                    mMachine = "";
                    break;
            }

            mOSVersion = (Build.VERSION.RELEASE);
            mOSVersion = (mOSVersion == null ? "" : mOSVersion);

            DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Stored as pixel width and height joined by a comma, for example "1080,2340".
            mScreenResolution = width + "," + height;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * @return 平台ID，"1000"后接系统SDK版本号中的数字
     */
    private String getPlatformID() {

        final String plat = "1000";

        // "1000" followed by the digits of the SDK level string, so level "19" gives "100019".
        return plat + getSdkStr(android.os.Build.VERSION.SDK);
    }

    /**
     * Keeps only the characters 0 to 9, in order, and drops everything else: "4.4a" becomes "44",
     * and a string with no digits gives an empty result.
     */
    private static String getSdkStr(String sdkStr) {
        StringBuffer sdkSbf = new StringBuffer();
        for (int i = 0; i < sdkStr.length(); i++) {
            char c = sdkStr.charAt(i);
            if (c >= '0' && c <= '9') {
                sdkSbf.append(c);
            }
        }
        return sdkSbf.toString();
    }

    public String getOsCode() {
        return mOsCode;
    }

    public String getScreenResolution() {
        return mScreenResolution;
    }

    public String getLanguage() {
        return mLang;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public int getServiceProvider() {
        return mServiceProvider;
    }

    public String getMacAddr() {
        return mMacAddr;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getIMSI() {
        return mIMSI;
    }

    public String getDtn() {
        return mDtn;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getIdfv() {
        return mIdfv;
    }

    /**
     * IDFA and IDFV are set to empty strings in the constructor and nothing in this class changes
     * them, so these getters always return "".
     */
    public String getIdfa() {
        return mIdfa;
    }

    public String getMachine() {
        return mMachine;
    }

    public String getOS() {
        return mOSName;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public String getDvid() {
        return mDvid;
    }

    /**
     * 1 when isRoot found an su file at construction time, otherwise 0.
     */
    public int getJailbreak() {
        return mJailbreak;
    }

    /**
     * 获取Wifi Mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMac(Context context) {
        // Gives an empty string when there is no connection info, no MAC address or any exception,
        // so callers never receive null.
        String mac = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            if (info == null)
                mac = "";
            else
                mac = info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
        }
        return mac; // 返回mac值
    }

    /**
     * 判断手机是否root，不弹出root请求框，只检查su文件是否存在
     *
     * @return
     */
    public boolean isRoot() {
        // Only checks whether an su binary exists at either of two system paths, and nothing is
        // executed; either file is enough for true.
        boolean isRoot = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {

        }
        return isRoot;
    }

    /******************************************* 获取IP地址 ***************************************************/
    public static String getLocalIpAddressV4() {
        // Walks every network interface and every address on each, and returns the first address
        // that is not loopback and whose text form is IPv4, in the system's enumeration order.
        // With no match it returns an empty string, and a SocketException gives the text "ip is
        // error" instead.
        try {
            String ipv4 = "";
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        ipv4 = inetAddress.getHostAddress().toString();
                        return ipv4;
                    }
                }
            }
            return ipv4;
        } catch (SocketException ex) {
            return "ip is error";
        }
    }
    /******************************************* 获取IP地址 ***************************************************/

    @Override
    public String toString() {
        return "MobileInfo [mCountryCode=" + mCountryCode + ", mLang=" + mLang + ", mServiceProvider="
                + mServiceProvider + ", mMacAddr=" + mMacAddr + ", mIMEI=" + mIMEI + ", mIMSI=" + mIMSI + ", mDtn="
                + mDtn + ", mBrandName=" + mBrandName + ", mSerial=" + mSerial + ", mDvid=" + mDvid + ", mIdfa="
                + mIdfa + ", mIdfv=" + mIdfv + ", mScreenResolution=" + mScreenResolution + ", mMachine=" + mMachine
                + ", mOSName=" + mOSName + ", mOSVersion=" + mOSVersion + ", mOsCode=" + mOsCode + ", mJailbreak="
                + mJailbreak + "]";
    }

}

/*
 * Holds process-wide SDK values in static fields: a test flag, a log format version that callers
 * may change, and the SDK version string, which has no setter and stays "4.0.0".
 */
package com.rallara.gameplatform.sdklog.base.info;

public class SdkInfo {

    /** 用于Sdk内部测试使用，目前仅为0，无作用 **/
    private static int mTest = 0;

    /** Sdk日志格式版本号 **/
    private static String mLogVersion = "00";

    /** SDK版本号，格式为*.*.* **/
    private static String mSDKVersion = "4.0.0";

    /**
     * Resets the flag to 0 on every call, so it always returns 0.
     */
    public static int getTest() {
        mTest = 0;
        return mTest;
    }

    public static String getLogVersion() {
        return mLogVersion;
    }

    public static void setLogVersion(String mLogVersion) {
        SdkInfo.mLogVersion = mLogVersion;
    }

    public static String getSDKVersion() {
        return mSDKVersion;
    }

    @Override
    public String toString() {
        return "MobileInfo [mTest=" + mTest + ", mLogVersion="
                + mLogVersion + ", mSDKVersion=" + mSDKVersion + "]";
    }

}

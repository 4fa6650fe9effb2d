/*
 * Keeps the current account and role details in process-wide static fields, so every caller shares
 * one copy and each setter call is seen by all later getters. The strings start empty and the
 * level starts at 0 until set; setters store whatever they are given, null included. toString
 * reads the same static state from any instance.
 */
package com.rallara.gameplatform.sdklog.base.info;

/**
 * @title 用户信息
 */
public class AccountInfo {
    /** 游戏账号ID **/
    private static String mAccountID = "";

    /** 账号名称 */
    private static String mAccountName = "";
    /** 游戏账号类型 */
    private static String mAccountType = "";

    /** 游戏分区ID **/
    private static String mServerID = "";
    /** 游戏角色ID **/
    private static String mRoleID = "";
    /** 游戏角色名称 **/
    private static String mRoleName = "";
    /** 角色等级 **/
    private static int mLevel;

    public static String getAccountID() {
        return mAccountID;
    }
    public static void setAccountID(String accid) {
        mAccountID = accid;
    }
    /**
     * @return 账号名称
     */
    public static String getAccountName() {
        return mAccountName;
    }
    /**
     * @param accName 账号名称
     */
    public static void setAccountName(String accName) {
        AccountInfo.mAccountName = accName;
    }
    public static String getAccountType() {
        return mAccountType;
    }
    public static void setAccountType(String accountType) {
        mAccountType = accountType;
    }
    public  static String getServerID() {
        return mServerID;
    }
    public static void setServerID(String serverid) {
        mServerID = serverid;
    }
    public static String getRoleID() {
        return mRoleID;
    }
    public static void setRoleID(String roleid) {
        mRoleID = roleid;
    }
    public static String getRoleName() {
        return mRoleName;
    }
    public static void setRoleName(String roleName) {
        mRoleName = roleName;
    }
    public static int getLevel() {
        return mLevel;
    }
    public static void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Prints the account, server and role values next to several labels whose values are always
     * empty, such as the channel fields, gender and age; the game account labels carry mAccountID
     * and mAccountName.
     */
    @Override
    public String toString() {
        return "AccountInfo [mChannelAccID=" + "" + ", mChannelAccName=" + "" + ", mGameAccID="
                + mAccountID + ", mGameAccName=" + mAccountName + ", mServerID="
                + mServerID + ", mRoleID=" + mRoleID + ", mRoleName=" + mRoleName + ", mGender="
                + "" + ", mLevel=" + mLevel + ", mAge=" + "]";
    }

}

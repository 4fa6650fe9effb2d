/*
 * Keeps three strings (a resource update time, a last active time and a UID) in the private
 * SharedPreferences file "statistics_serviceInfo". The constructor and ReloadServiceInfo load them
 * into the public fields, callers change the fields, and writeServiceInfo saves them. getUid and
 * getActiveTime read the file directly, so they see only committed values, not unsaved field
 * changes.
 */
package com.rallara.gameplatform.sdklog.base.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ServiceInfo {
    /**<资源本地更新时间>**/
    public String resourceUpdateTime;
    /**<最后一次活动时间>**/
    public String activeTime;
    /**<获取的UID信息>**/
    public String uid;

   public ServiceInfo(Context context) {

       resourceUpdateTime = "";
       activeTime = "";
       uid = "";
        readServiceInfo(context, this);
   }

   public void ReloadServiceInfo(Context context) {
       readServiceInfo(context, this);
   }

   /**
    * Only non-empty fields are written, so setting a field to "" never clears a stored value.
    * commit writes synchronously before returning.
    */
   public void writeServiceInfo(Context context) {
       SharedPreferences userPreferences = ServiceInfo.getShareUserPreferences(context);
       SharedPreferences.Editor editor = userPreferences.edit();
       if (!TextUtils.isEmpty(activeTime)) {
           editor.putString("activeTime", activeTime);
       }
       if (!TextUtils.isEmpty(resourceUpdateTime)) {
           editor.putString("resourceUpdateTime", resourceUpdateTime);
       }
       if (!TextUtils.isEmpty(uid)) {
            editor.putString("uid", uid);
       }
       editor.commit();
   }

    /**
     * Fills the given instance, which need not be this one; a missing key reads as an empty
     * string.
     */
    public void readServiceInfo(Context context, ServiceInfo serviceInfo) {
        SharedPreferences userPreferences = ServiceInfo.getShareUserPreferences(context);
        serviceInfo.activeTime = userPreferences.getString("activeTime", "");
        serviceInfo.resourceUpdateTime = userPreferences.getString("resourceUpdateTime", "");
        serviceInfo.uid = userPreferences.getString("uid", "");
    }

    public static SharedPreferences getShareUserPreferences(Context context) {
       return context.getSharedPreferences("statistics_serviceInfo", Context.MODE_PRIVATE);
   }

    public static String getUid(Context context) {
        return getShareUserPreferences(context).getString("uid", "");
    }

    public String getActiveTime(Context context) {
        return getShareUserPreferences(context).getString("activeTime", "");
    }

}

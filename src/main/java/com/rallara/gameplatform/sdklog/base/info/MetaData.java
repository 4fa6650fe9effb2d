/*
 * Builds a GameInfo from the app's manifest metadata, its package version and a channel number
 * read from a raw resource. createGameInfo reads the metadata keys, asks getChannelNum for the
 * channel and falls back to a metadata cooperation ID. It swallows any failure, so fields set
 * before the failure keep their values. It then always overwrites the game version through
 * getAppVersionName, so a version is present even when the metadata lookup failed.
 */
package com.rallara.gameplatform.sdklog.base.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.rallara.gameplatform.sdklog.util.GLogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * Sdk Gameinfo获取
 *
 */
public class MetaData {

    private Context aContext;

    public MetaData(Context context)
    {
        aContext = context;
    }

    public GameInfo createGameInfo() {

        GameInfo gameInfo = new GameInfo();

        PackageManager pm = aContext.getPackageManager();
        try{
            PackageInfo info = pm.getPackageInfo(aContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo appInfo = pm.getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getInt gives 0 for a missing key, so a missing app ID becomes an empty string
            // rather than "0"; a value of 1024 becomes "1024".
            int aid = appInfo.metaData.getInt("FLGAMESDK_APP_ID");
            if (0 == aid) {
                gameInfo.setAppId("");
            } else {
                gameInfo.setAppId(Integer.toString(aid));
            }

            // The second key is tried only when the first is absent; the app key can still end up
            // null.
            String appKey = appInfo.metaData.getString("FLGAMESDK_APP_KEY");
            if(null == appKey)
            {
                appKey = appInfo.metaData.getString("FL_PARTNER_KEY");
            }
            gameInfo.setAppKey(appKey);

            int icpid = appInfo.metaData.getInt("FLGAMESDK_COMPANY_ID");
            if (0 == icpid) {
                gameInfo.setCompanyId("");
            } else {
                gameInfo.setCompanyId(Integer.toString(icpid));
            }

            gameInfo.setGameVersion(info.versionName);

            String channelId = getChannelNum(aContext);
            if(channelId.equals("-1"))
            {
                // Used only when the raw file gave no channel. A missing or empty entry yields
                // "-1", and an integer entry such as 7 yields "7". A result of "0" is ignored and
                // the channel stays "-1"; getInt also returns 0 when the entry is not an integer.
                String coopId = ((null!=appInfo.metaData.get("FLGAMESDK_COOP_ID")&&(!appInfo.metaData.get("FLGAMESDK_COOP_ID").equals("")))?appInfo.metaData.getInt("FLGAMESDK_COOP_ID"):"-1")+"";

                if(!coopId.equals("0"))
                {
                    channelId = coopId;
                }
            }
            gameInfo.setChannelId(channelId);

        }catch (Exception e) {
        }

		/* 使用以下方法获得GameVersion */
        gameInfo.setGameVersion(getAppVersionName());

        return gameInfo;
    }

    // 获取应用程序版本名称信息
    private String getAppVersionName() {
        // Gives an empty string when the version name is null or empty. It also gives one when the
        // lookup throws, and the exception message is then logged.
        String versionName = "";
        try {
            PackageManager packageManager = aContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(aContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            GLogUtils.d("flr",e.getMessage());
        }
        return versionName;
    }
    
    /**
     * 获得对应的渠道号，读取失败时返回-1
     * 
     * @param context
     * @return
     */
     public static String getChannelNum(Context context) {
     // Finds the raw resource named parent through reflection on the app's R$raw class and reads
     // its first line, trimmed. If that line does not start with '-' and its first character is
     // not a digit, that character is dropped: "x123" gives "123", while "123" and "-1" pass
     // unchanged. A missing class or field, an empty file or an empty line throws, and the catch
     // returns "-1".
     String retNum = "-1";
     String sParent="-1";
     
     try
     {
                 Resources resource = context.getResources();
                 Class<?> rClazz = Class.forName(context.getPackageName() + ".R$raw");
                 Field field =  rClazz.getField("parent");
                 Integer res = (Integer)field.get(rClazz);
                          
                 InputStream is = resource.openRawResource(res.intValue());
                         try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                             sParent = br.readLine().trim();
                         }
                         GLogUtils.d("lyxparent", sParent+" "+sParent.length());
     if(!sParent.substring(0,1).equals("-"))
     {
         char headchar = sParent.charAt(0);
         if(headchar > '9' || headchar < '0')
         {
             sParent = sParent.substring(1, sParent.length());
         }
     }       
         GLogUtils.d("lyxparent", sParent+" "+sParent.length());
         retNum = sParent;
     }
     catch(Exception e)
     {
         retNum = "-1";
     }
     
     return retNum;
     }


}

package com.tenpay.paybyqq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the QQ wallet's pay SDK and the wallet app behind it: the wallet is there and the user
 * cancels, never paid. It answers as the wallet app does: it starts the app's VIEW screen of the scheme
 * qwallet<app id> (the game's FLGAMESDK_APP_ID) with the result, URL-encoded, in the data. A test may set
 * another result.
 */
public class Tenpay {
    /** The result the wallet returns: its state (complete, cancel, error) and info. */
    public static String result = "state=cancel&info={\"ret\":-1}";

    public static boolean checkMobileQQ(Context context) {
        return true;
    }

    public static String getMobileQQVersion(Context context) {
        return "5.0.0";
    }

    public static void startQQPay(Context context, String tokenId, String bargainorId, String appId, String sign) {
        try {
            int id = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("FLGAMESDK_APP_ID");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("qwallet" + id + "://q/pay?token_id=" + tokenId + "&" + Uri.encode(result, "=&")));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

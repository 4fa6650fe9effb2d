/*
 * Default payment callback that only logs each outcome; subclasses override onSuccess and onFail
 * to act on results.
 */
package com.rallara.game.proxy;

import android.util.Log;

import com.torberio.game.proxy.PayCallBack;

public class FLPayCallBack implements PayCallBack {

    public void onSuccess(String successInfo) {
        Log.i("FL", "FLPayCallBack call onSuccess");
    }

    public void onFail(String failInfo) {
        Log.i("FL", "FLPayCallBack call onFail");
    }

}

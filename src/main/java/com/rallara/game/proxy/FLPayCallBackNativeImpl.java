/*
 * Payment callback that passes the success or failure info string straight to native code via
 * FLJniHelper.
 */
package com.rallara.game.proxy;

import com.torberio.game.proxy.PayCallBack;

public class FLPayCallBackNativeImpl implements PayCallBack {

    @Override
    public void onSuccess(String successInfo) {
        FLJniHelper.payCallBackSuccess(successInfo);
    }

    @Override
    public void onFail(String failInfo) {
        FLJniHelper.payCallBackFail(failInfo);
    }

}

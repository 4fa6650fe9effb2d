/*
 * Exit callback that relays both exit outcomes to native code through FLJniHelper's static native
 * methods.
 */
package com.rallara.game.proxy;

import com.torberio.game.proxy.XMExitCallback;

public class FLExitCallBackNativeImpl implements XMExitCallback {

    @Override
    public void onExit() {
        FLJniHelper.exitCallBackOnExit();
    }

    @Override
    public void onNo3rdExiterProvide() {
        FLJniHelper.exitCallBackNo3rd();

    }

}

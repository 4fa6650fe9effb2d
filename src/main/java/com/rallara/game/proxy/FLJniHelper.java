/*
 * Declares static native entry points implemented in the cocos2d-x library. Java uses them to hand
 * login, logout, payment and exit results to native code, plus the prepared readiness signal.
 */
package com.rallara.game.proxy;

import android.app.Activity;

public class FLJniHelper {

    // implemented on the native platform (cocos2dx)

    public static native void onLoginSuccess(User user,Object customParams);
    
    public static native void onLoginFailed(String reason,Object customParams);

    public static native void onLogout(Object customParams);

    public static native void payCallBackSuccess(String successInfo);

    public static native void payCallBackFail(String failInfo);

    public static native void exitCallBackNo3rd();

    public static native void exitCallBackOnExit();
    
    
    public static native void prepared(Activity context);
}

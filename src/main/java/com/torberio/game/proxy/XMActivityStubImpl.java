/*
 * Ties the platform SDK to the game activity's lifecycle: applicationInit sets up the shared
 * FlGamePlatform after base initialisation, while resume and pause show and hide the float of
 * XMUserManagerImpl.
 */
package com.torberio.game.proxy;

import android.app.Activity;

/**
 * 实现XMActivityStub\XMActivityCallbacks
 * 生命周期于你的游戏类似。
 *
 */
public class XMActivityStubImpl extends XMStatActivityStub{
    @Override
    public void applicationInit(Activity context) {
        super.applicationInit(context);
	    //飞流sdk初始化
  	    MFLUserAcountManager.init(context);
	    // Must come after init above, since getInstance returns null before it.
	    MFLUserAcountManager.getInstance().FlGamePlatformInit();
	    
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
	    // The float is shown again on every resume because onPause hides it.
	    XMUserManagerImpl.getInstance().showFloat(context);
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
	    XMUserManagerImpl.getInstance().hideFloat();
    }
}

package com.rallara.game.proxy;

import com.torberio.game.proxy.XMSplashActivity;

/**
 * This class provide a splash like activity.
 */
public abstract class FLSplashActivity extends XMSplashActivity {
}

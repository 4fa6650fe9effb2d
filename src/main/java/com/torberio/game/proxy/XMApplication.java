package com.torberio.game.proxy;

import android.app.Application;

/**
 * The application class of games on the XM proxy.
 */
public class XMApplication extends Application {
}

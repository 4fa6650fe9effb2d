package com.rallara.game.proxy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

package com.torberio.game.proxy;

import android.app.Activity;

/**
 * Receives the player's ext data (role and zone JSON) that the game hands to GameProxy.
 */
public interface XMExtDataListener {
	public void setExtData(Activity activity, String ext);
}

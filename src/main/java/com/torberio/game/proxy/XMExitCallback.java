package com.torberio.game.proxy;

/**
 * onNo3rdExiterProvide: the channel has no exit screen of its own, so the game shows its own.
 */
public interface XMExitCallback {
	public void onExit();

	public void onNo3rdExiterProvide();
}

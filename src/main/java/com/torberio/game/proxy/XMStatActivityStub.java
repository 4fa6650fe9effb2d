package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel's activity callbacks; the channel overrides the steps it needs, the rest do nothing.
 */
public class XMStatActivityStub {
	public void applicationInit(Activity context) {
	}

	public void onCreate(Activity context) {
	}

	public void onResume(Activity context) {
	}

	public void onRestart(Activity context) {
	}

	public void onPause(Activity context) {
	}

	public void onStop(Activity context) {
	}

	public void onDestroy(Activity context) {
	}

	public void applicationDestroy(Activity context) {
	}

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}
}

/*
 * A subclass supplies the background colour and decides in onSplashStop what follows; this class
 * never finishes itself.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the game's name on the splash colour for SPLASH_MILLIS, then calls onSplashStop on the UI
 * thread.
 */
public abstract class XMSplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 2000;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView splash = new TextView(this);
		// The text is the application's label, read through XMUtils.getAppName.
		splash.setText(XMUtils.getAppName(this));
		splash.setGravity(Gravity.CENTER);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		// A main-looper handler runs the callback on the UI thread; the post is never cancelled,
		// so onSplashStop still runs if the activity closes within the delay.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}

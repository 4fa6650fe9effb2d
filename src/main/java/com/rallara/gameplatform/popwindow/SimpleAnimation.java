package com.rallara.gameplatform.popwindow;

/**
 * The animation every pop-up window shows and hides with.
 */
public class SimpleAnimation {
	public static int getPopWindowAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
}

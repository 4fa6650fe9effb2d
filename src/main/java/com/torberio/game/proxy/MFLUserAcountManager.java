/*
 * Holds one FlGamePlatform shared across the process: init builds it on first call only, and
 * getInstance returns null until init has run.
 */
package com.torberio.game.proxy;

import android.content.Context;

import com.rallara.gameplatform.FlGamePlatform;

public class MFLUserAcountManager{
	private static FlGamePlatform manager;
	public static void init(Context context){
		if(manager==null){
			synchronized (MFLUserAcountManager.class) {
				if(manager==null){
					manager = new FlGamePlatform(context);
				}
			}
		}
	}
	
	public static FlGamePlatform getInstance(){
		return manager;
	}
}

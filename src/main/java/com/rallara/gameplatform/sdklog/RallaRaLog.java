/*
 * Static entry point for behaviour logging. init stores a Context that getContext later returns.
 * Each onXxx method packs its arguments into a string map under fixed keys and hands it to
 * onLogEventValue, which wraps the event id and map in a UserDefineEventEntity and calls send.
 */
package com.rallara.gameplatform.sdklog;

import android.content.Context;

import com.rallara.gameplatform.sdklog.event.entity.UserDefineEventEntity;

import java.util.HashMap;

/**
 * 用于收集用户行为日志
 */
public class RallaRaLog {
	private static Context mContext;
	private static String eventId;
	private static HashMap<String, String> valueMap;


	public static Context getContext() {
		return mContext;
	}

	public static void init(Context context) {
		mContext = context;
	}


	public static void onLogEvent(String mEventId) {
		onLogEventValue(mEventId, null);
	}

	/**
	 * The three arguments are stored under the keys crash_name, crash_reason and crash_stack, and
	 * the event id is always anac_crash.
	 */
	public static void onCrash(String crash_name, String crash_reason,
			String crash_stack) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("crash_name", crash_name);
		map.put("crash_reason", crash_reason);
		map.put("crash_stack", crash_stack);
		onLogEventValue("anac_crash", map);
	}

	public static void onPageProcessLog(String eventId, String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		onLogEventValue(eventId, map);
	}

	public static void onPageError(String errorcode, String description,
			String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("errorcode", errorcode);
		map.put("description", description);
		map.put("url", url);

		onLogEventValue("anac_page_onerror", map);
	}
	/**
	 * Synchronized because the event id and map pass through the shared static fields before the
	 * Runnable reads them back. Calling run() directly executes it on the caller's thread, not a
	 * new one. A null map, as passed by onLogEvent, goes through unchanged.
	 */
	private static synchronized void onLogEventValue(String mEventId,HashMap<String, String> mValueMap){
		eventId = mEventId;
		valueMap = mValueMap;
		new Runnable(){

			@Override
			public void run() {
				UserDefineEventEntity userDefineEventEntity = new UserDefineEventEntity(
						RallaRaLog.eventId,
						RallaRaLog.valueMap);
				userDefineEventEntity.send();
			}
			
		}.run();
	}
}

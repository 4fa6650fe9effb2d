package com.rallara.gameplatform.statistics;

import android.content.Context;
import android.util.Log;

import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.event.entity.UserDefineEventEntity;

import java.util.HashMap;

/**
 * The game's statistics. Events go out through the SDK's event log, which activates the device
 * with the log server before its first event; every log carries the account state of FLGAAccount.
 */
public class RallaRaGA {
	private static boolean debug;

	public static void init(Context context) {
		RallaRaLog.init(context);
	}

	public static void onResume() {
		send("anac_session_start");
	}

	public static void onPause() {
		send("anac_session_end");
	}

	/**
	 * In debug mode every event is also written to the log (tag RallaRaGA).
	 */
	public static void setDebugMode(boolean isDebug) {
		debug = isDebug;
	}

	public static void onEvent(String eventId) {
		send(eventId);
	}

	@SuppressWarnings("unchecked")
	public static void onEventValue(String eventId, HashMap valueMap) {
		send(eventId, valueMap);
	}

	/**
	 * Sends the event with the given keys and values, in pairs.
	 */
	static void send(String eventId, String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		send(eventId, map);
	}

	private static void send(String eventId, HashMap<String, String> map) {
		if (debug) {
			Log.d("RallaRaGA", eventId + " " + map);
		}
		new UserDefineEventEntity(eventId, map).send();
	}
}

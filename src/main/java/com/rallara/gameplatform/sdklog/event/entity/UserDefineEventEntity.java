package com.rallara.gameplatform.sdklog.event.entity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * An event the game or SDK names, with its values.
 */
public class UserDefineEventEntity extends BaseEventEntity {
	private HashMap<String, String> values;

	public UserDefineEventEntity(String eventId, HashMap<String, String> values) {
		this.eventId = eventId;
		this.values = values;
	}

	/** the values as a JSON object, null when there are none */
	@Override
	public JSONObject getEventJsonValue() {
		return values == null ? null : new JSONObject(values);
	}
}

/*
 * An abstract log event: subclasses build the JSON payload and set eventId, and send hands both to
 * the shared event sender.
 */
package com.rallara.gameplatform.sdklog.event.entity;

import com.rallara.gameplatform.sdklog.RallaRaLog;
import com.rallara.gameplatform.sdklog.base.SendEventLog;

import org.json.JSONObject;

public abstract class BaseEventEntity {
	public String eventId;
	public abstract JSONObject getEventJsonValue();
	
	public String getEventValue(){
		return getEventJsonValue()==null?"":getEventJsonValue().toString();
	}
	
	public String getEventId() {
		return eventId;
	}
	
	public void send(){
		// A null payload is sent as an empty string, through getEventValue.
		SendEventLog.getInstance(RallaRaLog.getContext()).sendToServer(eventId, getEventValue());
	}
}

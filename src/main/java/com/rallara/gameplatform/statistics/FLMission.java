/*
 * Reports a mission's start, success and failure as statistics events keyed by missionId, through
 * RallaRaGA.send; a failure also carries its reason.
 */
package com.rallara.gameplatform.statistics;

public class FLMission {
	public static void startMission(String missionId) {
		RallaRaGA.send("anac_mission_start", "missionId", missionId);
	}

	public static void missionSuccess(String missionId) {
		RallaRaGA.send("anac_mission_success", "missionId", missionId);
	}

	public static void missionFailed(String missionId, String reason) {
		RallaRaGA.send("anac_mission_failed", "missionId", missionId, "reason", reason);
	}
}

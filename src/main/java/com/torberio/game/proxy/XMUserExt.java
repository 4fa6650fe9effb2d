package com.torberio.game.proxy;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's role and zone from the game's ext JSON (the zone's name, else its id); a missing key reads as "".
 */
public class XMUserExt {
	private String roleId = "";
	private String roleName = "";
	private String zoneName = "";

	public XMUserExt parseUserExt(Activity activity, String json) {
		try {
			JSONObject obj = new JSONObject(json);
			roleId = obj.optString("roleId");
			roleName = obj.optString("roleName");
			zoneName = obj.optString("zoneName", obj.optString("zoneId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getZoneName() {
		return zoneName;
	}
}

/*
 * Holds a player's game, server and role names and role ID as public fields, all starting empty.
 */
package com.rallara.gameplatform.sdklog.base.info;

public class GamePlayerInfo {
	public String gameName;
	public String serverName;
	public String roleId;
	public String roleName;

	public GamePlayerInfo() {
		gameName = "";
		roleId = "";
		roleName = "";
		serverName = "";
	}
}

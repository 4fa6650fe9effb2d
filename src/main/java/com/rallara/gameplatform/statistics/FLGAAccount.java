package com.rallara.gameplatform.statistics;

import com.rallara.gameplatform.sdklog.base.info.AccountInfo;

/**
 * The account and role the statistics report; kept in the SDK log's AccountInfo, which every log
 * request carries.
 */
public class FLGAAccount {
	public static void accountLogin(String accountId, String serverId) {
		AccountInfo.setAccountID(accountId);
		AccountInfo.setServerID(serverId);
		RallaRaGA.send("anac_account_login", "accountId", accountId, "serverId", serverId);
	}

	/**
	 * Reports the logout, then forgets the account and role.
	 */
	public static void accountLogout() {
		RallaRaGA.send("anac_account_logout", "accountId", AccountInfo.getAccountID(), "serverId",
				AccountInfo.getServerID());
		AccountInfo.setAccountID("");
		AccountInfo.setAccountName("");
		AccountInfo.setAccountType("");
		AccountInfo.setServerID("");
		AccountInfo.setRoleID("");
		AccountInfo.setRoleName("");
		AccountInfo.setLevel(0);
	}

	public static void setAccountName(String accountName) {
		AccountInfo.setAccountName(accountName);
	}

	public static void setAccountType(String accountType) {
		AccountInfo.setAccountType(accountType);
	}

	public static void setRoleID(String roleId) {
		AccountInfo.setRoleID(roleId);
	}

	public static void setRoleName(String roleName) {
		AccountInfo.setRoleName(roleName);
	}

	public static void setLevel(int level) {
		AccountInfo.setLevel(level);
	}
}

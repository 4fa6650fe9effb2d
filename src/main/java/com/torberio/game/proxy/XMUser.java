/*
 * Fixed after construction: the constructor sets all seven fields once and only getters read them.
 */
package com.torberio.game.proxy;

/**
 * A user the channel has logged in.
 */
public class XMUser {
	private String channelID;
	private String userID;
	private String username;
	private String token;
	private String productCode;
	private String channelUserId;
	private String channelLabel;

	/**
	 * All seven arguments are strings, so order matters; XMUserManagerImpl passes the SDK's uuid
	 * as both userID and channelUserId and its sign as token.
	 */
	public XMUser(String channelID, String userID, String username, String token,
			String productCode, String channelUserId, String channelLabel) {
		this.channelID = channelID;
		this.userID = userID;
		this.username = username;
		this.token = token;
		this.productCode = productCode;
		this.channelUserId = channelUserId;
		this.channelLabel = channelLabel;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * XMLoginCheckerV3 sends this token as sign to the sign-in server, together with userID as
	 * uuid.
	 */
	public String getToken() {
		return token;
	}

	public String getProdcutCode() {
		return productCode;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelLabel() {
		return channelLabel;
	}
}

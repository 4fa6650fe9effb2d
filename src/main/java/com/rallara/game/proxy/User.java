/*
 * Copies the seven account fields of an XMUser into a plain holder with getters, and keeps the
 * source object so toXMUser can return it unchanged.
 */
package com.rallara.game.proxy;

import com.torberio.game.proxy.XMUser;

public class User {
	private XMUser xmUser;
	private String channelID;
	private String userID;
	private String username;
	private String token;
	private String productCode;
	private String channelUserId;
	private String channelLabel;

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelLabel() {
		return channelLabel;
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

	public String getToken() {
		return token;
	}

	public String getProdcutCode() {
		return productCode;
	}

	/**
	 * All fields are read once here, so the getters do not follow later changes on the XMUser; a
	 * null argument throws NullPointerException.
	 */
	public User(XMUser xmUser) {
		this.xmUser = xmUser;

		this.channelID = xmUser.getChannelID();
		this.userID = xmUser.getUserID();
		this.username = xmUser.getUsername();
		this.token = xmUser.getToken();
		this.productCode = xmUser.getProdcutCode();
		this.channelUserId = xmUser.getChannelUserId();
		this.channelLabel = xmUser.getChannelLabel();

	}
	
	public XMUser toXMUser() {
		return xmUser;
	}
}

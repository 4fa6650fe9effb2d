/*
 * Parses the account binding reply, reading three optional string flags for the account, mobile
 * and email bindings out of the inherited root JSON node.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

public class AccountBandResponse extends FlResponseBase {

	
	private String accountBound;
	private String mobileBound;
	private String emailBound;

	public AccountBandResponse(DataCollection data) {
		super(data);
	}
	
	
	
	
	public String getAccountBound() {
		return accountBound;
	}
	
	public String getMobileBound() {
		return mobileBound;
	}
	
	public String getEmailBound() {
		return emailBound;
	}
	



	/**
	 * Each key has its own try block, so a missing key or one whose value getString rejects leaves
	 * only that field null. The key names differ in case: accountbound is all lower case, while
	 * mobileBound and emailBound are camel case.
	 */
	@Override
	protected void fetchData() {
		if (iRootJsonNode.has("accountbound")) {
			try {
				accountBound = iRootJsonNode.getString("accountbound");
			} catch (JSONException e) {
			}
		}
		
		if (iRootJsonNode.has("mobileBound")) {
			try {
				mobileBound = iRootJsonNode.getString("mobileBound");
			} catch (JSONException e) {
			}
		}
		
		if (iRootJsonNode.has("emailBound")) {
			try {
				emailBound = iRootJsonNode.getString("emailBound");
			} catch (JSONException e) {
			}
		}
		
	}

}

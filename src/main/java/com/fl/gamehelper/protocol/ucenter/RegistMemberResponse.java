/*
 * Parses the answer to user/registmember and keeps its username for getUserName.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import org.json.JSONException;

/**
 * Answer with a free user name.
 */
public class RegistMemberResponse extends FlResponseBase {

	/**
	 * Stays "" when the answer has no username or the value cannot be read as a string.
	 */
	private String mUserName = "";

	public RegistMemberResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("username")) {
				mUserName = iRootJsonNode.getString("username");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUserName() {
		return mUserName;
	}

}

/*
 * Reads nickname from the answer in fetchData, and saveNickName writes it where UserData keeps it.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;
import com.fl.gamehelper.base.info.UserData;

import org.json.JSONException;

/**
 * An answer that carries the account's nickname.
 */
public class NickNameResponse extends FlResponseBase {

	/**
	 * Stays "" when the answer has no nickname, so saveNickName then stores "" over any saved
	 * nickname.
	 */
	private String mNickName = "";

	public NickNameResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("nickname")) {
				mNickName = iRootJsonNode.getString("nickname");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * keeps the nickname that AccountInfo.getFlnickname() reads.
	 */
	public void saveNickName() {
		UserData.saveNickName(iDataSource.Context(), mNickName);
	}

}

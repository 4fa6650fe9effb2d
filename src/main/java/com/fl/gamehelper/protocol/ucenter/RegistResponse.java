/*
 * Parses the register answer: the nickname through NickNameResponse, then the names array into a
 * list of strings.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answer to the register, with the free names the server recommends.
 */
public class RegistResponse extends NickNameResponse {

	private ArrayList<String> mNames = new ArrayList<String>();

	public RegistResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		// Reads the nickname first, so it is kept even if the names array fails to parse.
		super.fetchData();
		try {
			if (iRootJsonNode.has("names")) {
				JSONArray names = iRootJsonNode.getJSONArray("names");
				// A failing entry ends the loop, and the names read before it stay in the list.
				for (int i = 0; i < names.length(); i++) {
					mNames.add(names.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getmNames() {
		return mNames;
	}

}

/*
 * Turns the answer's records array into AccountRecord objects that each hold one entry's showname.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answer with the accounts logged in from this device.
 */
public class AccountRecordResponse extends FlResponseBase {

	private ArrayList<AccountRecord> mAccountRecord = new ArrayList<AccountRecord>();

	public AccountRecordResponse(DataCollection data) {
		super(data);
	}

	@Override
	protected void fetchData() {
		try {
			// Without a records key the list stays empty.
			if (iRootJsonNode.has("records")) {
				JSONArray records = iRootJsonNode.getJSONArray("records");
				// An entry without showname throws and ends the loop, but the entries before it
				// stay, so [{showname:a},{}] gives just a.
				for (int i = 0; i < records.length(); i++) {
					mAccountRecord.add(new AccountRecord(records
							.getJSONObject(i).getString("showname")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AccountRecord> getAccountRecord() {
		// Returns the field itself, not a copy.
		return mAccountRecord;
	}

}

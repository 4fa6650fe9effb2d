/*
 * Builds the third-party login command. The constructor takes the provider's profile fields, the
 * source id and the unique account id and sets the action path. getCommandInfo writes each of them
 * as a lowercase JSON key. Any null argument is dropped from the body, since org.json removes a
 * key that is put with null.
 */
package com.fl.gamehelper.protocol.ucenter;

import com.fl.gamehelper.base.DataCollection;
import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.info.GameInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with a third-party account.
 */
public class ThirdAuthLoginRequest extends FlRequestBase {

	private String mCity;
	private String mGender;
	private String mProfileImage;
	private String mProvince;
	private String mScreenName;
	private String mSourceId;
	/**
	 * Sent under the key "uniqueid", not under this field's name.
	 */
	private String mUniqueIndetify;

	public ThirdAuthLoginRequest(DataCollection data, String city, String gender, String profileImage, String province, String screenName, String sourceId, String uniqueIndetify, GameInfo gameinfo) {
		super(data, gameinfo);
		mAction = "user/thirdauthlogin";
		mCity = city;
		mGender = gender;
		mProfileImage = profileImage;
		mProvince = province;
		mScreenName = screenName;
		mSourceId = sourceId;
		mUniqueIndetify = uniqueIndetify;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("city", mCity);
			obj.put("gender", mGender);
			obj.put("profileimage", mProfileImage);
			obj.put("province", mProvince);
			obj.put("screenname", mScreenName);
			// The provider number that the caller passes as text.
			obj.put("sourceid", mSourceId);
			obj.put("uniqueid", mUniqueIndetify);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

}

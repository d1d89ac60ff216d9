/*
 * Parses a users.getInfo reply into profile fields, taking only the first element of the JSON
 * array.
 */
package com.zalverel.app.framework.oauth.renren;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RenRen user: the first entry of the JSON array that users.getInfo answers.
 */
public class RenRenUser {

	private static final String TAG = RenRenUser.class.getSimpleName();

	private String nickName;
	private String avatarUrl;
	private int gender;
	private String location;
	private String intro;
	private String birthday;

	public RenRenUser(String json) {
		try {
			// Throws when the body is not an array or is empty. The catch then leaves every string
			// field null and gender at 0.
			JSONObject user = new JSONArray(json).getJSONObject(0);
			nickName = user.optString("name");
			avatarUrl = user.optString("headurl");
			gender = user.optInt("sex");
			JSONObject home = user.optJSONObject("hometown_location");
			if (home != null) {
				// Province and city are joined by one space; a missing part gives an empty string,
				// so a province "A" with no city gives "A ". Without hometown_location, location
				// stays null.
				location = home.optString("province") + " " + home.optString("city");
			}
			intro = user.optString("intro");
			// Birthday is null when absent, while the other strings become empty.
			birthday = user.optString("birthday", null);
		} catch (JSONException e) {
			LogUtil.log(TAG, e.getMessage());
		}
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getIntro() {
		return intro;
	}

	public String getBirthday() {
		return birthday;
	}

}

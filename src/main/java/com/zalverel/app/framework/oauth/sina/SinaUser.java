/*
 * Copies a users/show JSON object into profile strings. An absent key gives an empty string,
 * except birthday, which gives null.
 */
package com.zalverel.app.framework.oauth.sina;

import org.json.JSONObject;

/**
 * A Sina Weibo user (users/show), used to fill in a new account.
 */
public class SinaUser {

	private String screenName;
	private String avatarLarge;
	private String location;
	private String gender;
	private String description;
	private String birthday;

	/**
	 * json must not be null. The opt calls do not throw on missing keys, and they turn a
	 * non-string value into its string form.
	 */
	public SinaUser(JSONObject json) {
		screenName = json.optString("screen_name");
		avatarLarge = json.optString("avatar_large");
		location = json.optString("location");
		gender = json.optString("gender");
		description = json.optString("description");
		birthday = json.optString("birthday", null);
	}

	public String getScreenName() {
		return screenName;
	}

	public String getAvatarLarge() {
		return avatarLarge;
	}

	public String getLocation() {
		return location;
	}

	public String getGender() {
		return gender;
	}

	public String getDescription() {
		return description;
	}

	public String getBirthday() {
		return birthday;
	}

}

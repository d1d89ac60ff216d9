/*
 * Parses a friend check reply: isFriend stays true when is_friend is missing, and qq stays null
 * when absent. A value of the wrong type is logged, and whatever was read before it is kept.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsShowResponse {
	private static final String TAG = FriendsShowResponse.class.getSimpleName();
	
	private static final String KEY_IS_FRIEND = "is_friend";
	private static final String KEY_QQ_NUMBER = "qq";
	
	public boolean isFriend = true;
	public String qq;
	
	public FriendsShowResponse(JSONObject jsonObject) {
		try {
			if (jsonObject.has(KEY_IS_FRIEND)) {
				isFriend = jsonObject.getBoolean(KEY_IS_FRIEND);
			}
			if (jsonObject.has(KEY_QQ_NUMBER)) {
				qq = jsonObject.getString(KEY_QQ_NUMBER);
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
	}

}

/*
 * Parses a reply describing the relation between two users, filling mFromUser from from_user and
 * mToUser from to_user with the same field mapping. isOK turns false only when a JSONException
 * escapes. A reply with neither key leaves both users null and isOK true.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendshipShowResponse {
	private static final String TAG = FriendshipShowResponse.class.getSimpleName();

	private static final String TAG_FROM_USER = "from_user";
	private static final String TAG_TO_USER = "to_user";
	
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_APP_ID = "app_id";
	private static final String KEY_USER_NAME = "name";
	private static final String KEY_USER_FOLLOWED = "following";
	private static final String KEY_USER_FOLLOWED_BY = "followed_by";
	private static final String KEY_USER_BLOCKED = "blocking";
	private static final String KEY_USER_BLOCKED_BY = "blocked_by";
	
	public boolean isOK = true;
	public User mFromUser;
	public User mToUser;
	
	public FriendshipShowResponse(JSONObject jsonObject) {
		try {
			// from_user is parsed first, so a failure here skips to_user entirely and leaves
			// mToUser null.
			if (jsonObject.has(TAG_FROM_USER)) {
				// The user is assigned before its fields are read, so after a failure on a
				// required key it stays non-null but only partly filled.
				mFromUser = new User();
				JSONObject fromUserJO = jsonObject.getJSONObject(TAG_FROM_USER);
				mFromUser.id = fromUserJO.getString(KEY_USER_ID);
				mFromUser.appId = fromUserJO.getString(KEY_USER_APP_ID);
				mFromUser.name = fromUserJO.getString(KEY_USER_NAME);
				mFromUser.followed = fromUserJO.getBoolean(KEY_USER_FOLLOWED);
				mFromUser.followedBy = fromUserJO.getBoolean(KEY_USER_FOLLOWED_BY);
				// blocking and blocked_by are optional and stay false when absent; id, app_id,
				// name, following and followed_by are required.
				if (fromUserJO.has(KEY_USER_BLOCKED)) {
					mFromUser.blocked = fromUserJO.getBoolean(KEY_USER_BLOCKED);
				}
				if (fromUserJO.has(KEY_USER_BLOCKED_BY)) {
					mFromUser.blockedBy = fromUserJO.getBoolean(KEY_USER_BLOCKED_BY);
				}
			}
			
			if (jsonObject.has(TAG_TO_USER)) {
				mToUser = new User();
				JSONObject toUserJO = jsonObject.getJSONObject(TAG_TO_USER);
				mToUser.id = toUserJO.getString(KEY_USER_ID);
				mToUser.appId = toUserJO.getString(KEY_USER_APP_ID);
				mToUser.name = toUserJO.getString(KEY_USER_NAME);
				mToUser.followed = toUserJO.getBoolean(KEY_USER_FOLLOWED);
				mToUser.followedBy = toUserJO.getBoolean(KEY_USER_FOLLOWED_BY);
				if (toUserJO.has(KEY_USER_BLOCKED)) {
					mToUser.blocked = toUserJO.getBoolean(KEY_USER_BLOCKED);
				}
				if (toUserJO.has(KEY_USER_BLOCKED_BY)) {
					mToUser.blockedBy = toUserJO.getBoolean(KEY_USER_BLOCKED_BY);
				}
			}
		} catch (JSONException e) {
			// Callers should check this before trusting either user object.
			isOK = false;
			LogUtil.log(TAG, e.toString());
		}
	}
	
	public class User {
		public String id, appId, name;
		public boolean followed, followedBy, blocked, blockedBy;
	}

}

package com.zalverel.app.framework.provider;

import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.fansbook.FansbookAccessToken;
import com.zalverel.app.framework.oauth.qq.QQAccessToken;
import com.zalverel.app.framework.oauth.renren.RenRenAccessToken;
import com.zalverel.app.framework.oauth.sina.SinaAccessToken;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in identity: the Fansbook, Sina, QQ and RenRen tokens (each persisted in the
 * preferences) and the current user, whose users/show reply is kept in the preferences so that it
 * is back after a restart. Without a valid Fansbook token and a user, the app runs as a guest.
 */
public class UserManager {

	private static final String TAG = UserManager.class.getSimpleName();
	private static final String KEY_USER = "fansbook_user";
	private static final String KEY_NEW_USER = "fansbook_new_user";

	private static UserManager instance = new UserManager();

	private OAuth2AccessToken mAccessToken;
	private OAuth2AccessToken mSinaToken;
	private OAuth2AccessToken mQQToken;
	private OAuth2AccessToken mRenRenToken;
	private User mUser;

	private UserManager() {
		clear();
	}

	public static UserManager getInstance() {
		return instance;
	}

	public OAuth2AccessToken getAccessToken() {
		return mAccessToken;
	}

	public OAuth2AccessToken getSinaToken() {
		return mSinaToken;
	}

	public OAuth2AccessToken getQQToken() {
		return mQQToken;
	}

	public OAuth2AccessToken getRenRenToken() {
		return mRenRenToken;
	}

	/**
	 * The current user, restored from the preferences when none is in memory; null for a guest.
	 */
	public User getUser() {
		if (mUser == null) {
			String json = PreferenceUtil.getInstance().getString(KEY_USER);
			if (json != null) {
				try {
					mUser = new User(new JSONObject(json));
				} catch (JSONException e) {
					LogUtil.log(TAG, e.toString());
				}
			}
		}
		return mUser;
	}

	/**
	 * Sets the user from a users/show reply and keeps the reply.
	 */
	public void setUser(JSONObject json) {
		mUser = new User(json);
		PreferenceUtil.getInstance().putString(KEY_USER, json.toString());
	}

	public void setUser(User user) {
		mUser = user;
	}

	public boolean isGuest() {
		return !mAccessToken.isAccessTokenValid() || getUser() == null;
	}

	public boolean isCurrentUser(String userId) {
		User user = getUser();
		return user != null && user.getId() != null && user.getId().equalsIgnoreCase(userId);
	}

	public boolean isNewUser() {
		return "1".equals(PreferenceUtil.getInstance().getString(KEY_NEW_USER));
	}

	public void setNewUser() {
		PreferenceUtil.getInstance().putString(KEY_NEW_USER, "1");
	}

	public void setOldUser() {
		PreferenceUtil.getInstance().remove(KEY_NEW_USER);
	}

	/**
	 * Forgets the user and the tokens held in memory (logout clears the preferences itself).
	 */
	public void clear() {
		mUser = null;
		mAccessToken = new FansbookAccessToken();
		mSinaToken = new SinaAccessToken();
		mQQToken = new QQAccessToken();
		mRenRenToken = new RenRenAccessToken();
	}

}

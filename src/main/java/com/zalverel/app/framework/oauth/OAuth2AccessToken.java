/*
 * Base for an OAuth 2 token record: user id, access token, expiry time and refresh token. Each
 * value is written through to preferences under a key name that the subclass supplies. Every
 * setter updates its field and stores the value at once. The string getters fall back to
 * preferences when their field is empty, so a value saved earlier is found again after the object
 * is recreated. How refreshAccessToken renews the token is left to subclasses.
 */
package com.zalverel.app.framework.oauth;

import android.text.TextUtils;

import com.zalverel.app.framework.utils.PreferenceUtil;

import java.io.Serializable;

/**
 * @ClassName: OAuth2AccessToken
 */
public abstract class OAuth2AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String userId;
	protected String accessToken;
	protected long remindIn;
	protected String refreshToken;

	// 键
	protected String userIdTag;
	protected String accessTokenTag;
	protected String remindInTag;
	protected String refreshTokenTag;

	protected OAuth2AccessToken(String userIdTag, String accessTokenTag,
			String remindInTag, String refreshTokenTag) {

		this.userIdTag = userIdTag;
		this.accessTokenTag = accessTokenTag;
		this.remindInTag = remindInTag;
		this.refreshTokenTag = refreshTokenTag;
	}

	public String getUserId() {
		if (TextUtils.isEmpty(userId)) {
			userId = PreferenceUtil.getInstance().getString(userIdTag);
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		PreferenceUtil.getInstance().putString(userIdTag, this.userId);
	}

	public String getAccessToken() {
		if (TextUtils.isEmpty(accessToken)) {
			accessToken = PreferenceUtil.getInstance()
					.getString(accessTokenTag);
		}
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		PreferenceUtil.getInstance().putString(accessTokenTag, this.accessToken);
	}

	/**
	 * Validity here only means the access token is non-empty, from memory or preferences. The
	 * expiry in remindIn is not consulted.
	 */
	public boolean isAccessTokenValid() {
		return !TextUtils.isEmpty(getAccessToken());
	}

	/**
	 * Unlike the string getters, this never reads preferences, so it returns 0 until setRemindIn
	 * is called on this object.
	 */
	public long getRemindIn() {
		return remindIn;
	}

	/**
	 * Turns a lifetime in seconds into an absolute expiry in epoch milliseconds. Example: 3600
	 * passed at time T stores T + 3,600,000.
	 */
	public void setRemindIn(long remindInSec) {
		this.remindIn = System.currentTimeMillis() + remindInSec * 1000;
		PreferenceUtil.getInstance().putLong(remindInTag, this.remindIn);
	}

	public String getRefreshToken() {
		if (TextUtils.isEmpty(refreshToken)) {
			refreshToken = PreferenceUtil.getInstance().getString(
					refreshTokenTag);
		}
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
		PreferenceUtil.getInstance().putString(refreshTokenTag,
				this.refreshToken);
	}

	public abstract boolean refreshAccessToken();

}

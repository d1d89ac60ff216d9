/*
 * Sina Weibo token that hands its four sina_* key names to OAuth2AccessToken and never refreshes.
 */
package com.zalverel.app.framework.oauth.sina;

import com.zalverel.app.framework.oauth.OAuth2AccessToken;

/**
 * Sina Weibo access_token
 */
public class SinaAccessToken extends OAuth2AccessToken {

	private static final long serialVersionUID = 1L;
	public static final String SINA_UID = "sina_uid";
	public static final String SINA_ACCESS_TOKEN = "sina_access_token";
	public static final String SINA_REFRESH_TOKEN = "sina_refresh_token";
	public static final String SINA_REMIND_IN = "sina_remind_in";

	public SinaAccessToken() {
		// The superclass takes uid, access token, remind-in, then refresh token.
		super(SINA_UID, SINA_ACCESS_TOKEN, SINA_REMIND_IN, SINA_REFRESH_TOKEN);
	}

	@Override
	public boolean refreshAccessToken() {
		// Always false: nothing is sent.
		return false;
	}

}

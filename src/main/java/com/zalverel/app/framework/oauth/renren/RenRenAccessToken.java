/*
 * RenRen token that hands its four renren_* key names to OAuth2AccessToken and never refreshes.
 */
package com.zalverel.app.framework.oauth.renren;

import com.zalverel.app.framework.oauth.OAuth2AccessToken;

/**
 * RenRen access_token
 */
public class RenRenAccessToken extends OAuth2AccessToken {

	private static final long serialVersionUID = 1L;
	public static final String RENREN_UID = "renren_uid";
	public static final String RENREN_ACCESS_TOKEN = "renren_access_token";
	public static final String RENREN_REFRESH_TOKEN = "renren_refresh_token";
	public static final String RENREN_REMIND_IN = "renren_remind_in";

	public RenRenAccessToken() {
		// The superclass takes uid, access token, remind-in, then refresh token, which is not the
		// order of the constants above.
		super(RENREN_UID, RENREN_ACCESS_TOKEN, RENREN_REMIND_IN, RENREN_REFRESH_TOKEN);
	}

	@Override
	public boolean refreshAccessToken() {
		// Always false: nothing is sent.
		return false;
	}

}

/*
 * Parses the token reply on top of the fields that the superclass constructor reads from the same
 * object.
 */
package com.zalverel.app.framework.oauth;

import org.json.JSONObject;

/**
 * The reply of oauth2/access_token: the sign-in fields plus "access_token", "refresh_token" and
 * "expires_in" (seconds).
 */
public class OAuth2AccessTokenResponse extends OAuth2SignInResponse {

	private String accessToken;
	private String refreshToken;
	private long expiresIn;

	public OAuth2AccessTokenResponse(JSONObject jsonObject) {
		super(jsonObject);
		// A missing token key gives null, not an empty string, because null is passed as the
		// fallback.
		accessToken = jsonObject.optString("access_token", null);
		refreshToken = jsonObject.optString("refresh_token", null);
		// A missing or non-numeric expires_in reads as 0.
		expiresIn = jsonObject.optLong("expires_in");
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

}

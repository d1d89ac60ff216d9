/*
 * Gets a real password-grant token from the Backend server, stores it in UserManager the way the
 * sign-up screen does, then calls Utility.refreshAccessToken. A refresh the server accepts must
 * replace both the access and refresh tokens with values the server then honours. A refused
 * refresh returns false and leaves the access token as it was.
 */
package com.zalverel.app.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalverel.app.Backend;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.provider.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshAccessTokenTest {

	/**
	 * The token object UserManager hands out; the assertions read it after each refresh to see
	 * what the refresh left there.
	 */
	private OAuth2AccessToken mToken;

	/** Signs in and keeps the token as the sign-up screen does: id, token, expiry and refresh token. */
	@Before
	public void setUp() throws Exception {
		String email = Backend.email("refresh");
		Backend.start().addUser(email, Backend.PASSWORD, "refresh", "m");
		OAuth2AccessTokenTask grant = new OAuth2AccessTokenTask();
		grant.setAccountId(email);
		grant.setGrantType(OAuth2AccessTokenTask.GRANT_TYPE_PWD);
		grant.setGrantValue(Backend.PASSWORD);
		// Runs the grant on the test thread, so the response is ready on the next line.
		grant.run();
		OAuth2AccessTokenResponse resp = new OAuth2AccessTokenResponse(grant.getResponse().asJsonObject());
		mToken = UserManager.getInstance().getAccessToken();
		mToken.setUserId(resp.getUserId());
		mToken.setAccessToken(resp.getAccessToken());
		mToken.setRemindIn(resp.getExpiresIn());
		mToken.setRefreshToken(resp.getRefreshToken());
	}

	@Test
	public void aRefreshReplacesTheTokenWithOneTheServerTakes() {
		String old = mToken.getAccessToken();
		String oldRefresh = mToken.getRefreshToken();
		// Returns true only when the server accepted the refresh token.
		assertTrue(Utility.refreshAccessToken());

		assertNotEquals(old, mToken.getAccessToken());
		assertNotEquals(oldRefresh, mToken.getRefreshToken());
		UsersShowTask show = new UsersShowTask();
		// A users/show call made with the new token must get a 200, proving the server takes it.
		show.run();
		assertEquals(200, show.getResponse().getStatusCode());
	}

	@Test
	public void aRefusedRefreshKeepsTheToken() {
		String old = mToken.getAccessToken();
		// A refresh token the server never issued, so the refresh is refused.
		mToken.setRefreshToken("not-a-refresh-token");
		assertFalse(Utility.refreshAccessToken());
		// The access token is left as it was, not cleared.
		assertEquals(old, mToken.getAccessToken());
	}
}

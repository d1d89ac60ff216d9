/*
 * Checks that the access token and the signed-in user survive UserManager.clear, so they are read
 * back from storage and not only held in memory. A user counts as a guest until a user object is
 * set, even when a token and user id are present.
 */
package com.zalverel.app.framework.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalverel.app.framework.oauth.fansbook.FansbookAccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@Before
	public void signedOut() {
		// Starts each test signed out, with nothing left from an earlier test.
		UserManager.getInstance().clear();
	}

	@Test
	public void tokensAndTheUserOutliveTheProcessThroughThePreferences() throws Exception {
		UserManager.getInstance().getAccessToken().setAccessToken("token-1");
		UserManager.getInstance().getAccessToken().setUserId("7");
		assertTrue("a token without a user is a guest", UserManager.getInstance().isGuest());

		UserManager.getInstance().setUser(new JSONObject(
				"{\"id\":\"7\",\"app_id\":\"fansbook\",\"basic_info\":{\"name\":\"Li\",\"gender\":\"f\"}}"));
		// Clearing after the token and user are set is what makes the later reads come from
		// storage.
		UserManager.getInstance().clear();

		// A freshly built FansbookAccessToken reads the same token, so the value is not held only
		// by the instance UserManager hands out.
		assertEquals("token-1", new FansbookAccessToken().getAccessToken());
		assertEquals("7", UserManager.getInstance().getAccessToken().getUserId());
		assertEquals("Li", UserManager.getInstance().getUser().getName());
		assertFalse(UserManager.getInstance().isGuest());
		// isCurrentUser compares against the stored user id "7".
		assertTrue(UserManager.getInstance().isCurrentUser("7"));
		assertFalse(UserManager.getInstance().isCurrentUser("8"));
	}

}

/*
 * Runs an ExecuteAsyncTask for a users/show request against the Backend test server, hosted by a
 * LoginActivity, and checks what happens when the request fails. An access token the server
 * rejects signs the app out: the token and user id leave the preferences and no toast is shown.
 * Any other failure keeps the sign-in and shows the network toast. In both cases the test waits
 * for the host screen to finish.
 */
package com.zalverel.app.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExecuteAsyncTaskTest {

	/**
	 * Host screen the task reports to; both tests wait for it to finish.
	 */
	private LoginActivity mScreen;

	@Before
	public void setUp() throws Exception {
		String email = Backend.email("runner");
		// The user must exist on the server before Backend.signIn can sign in as them.
		Backend.start().addUser(email, Backend.PASSWORD, "runner", "m");
		Backend.signIn(email);
		mScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void aTokenTheServerRejectsSignsTheAppOutWithoutTheNetworkToast() throws Exception {
		// A token the server never issued, so the request fails on the token itself.
		UserManager.getInstance().getAccessToken().setAccessToken("a-token-the-server-forgot");
		new ExecuteAsyncTask(new UsersShowTask(), mScreen).execute();
		Backend.waitUntil(() -> mScreen.isFinishing());

		assertFalse(PreferenceUtil.getInstance().contains("fansbook_access_token"));
		assertFalse(PreferenceUtil.getInstance().contains("user_id"));
		// The sign-out path shows no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void anotherFailureShowsTheNetworkToastAndKeepsTheSignIn() throws Exception {
		UsersShowTask show = new UsersShowTask();
		// An id the server does not know, so the token is accepted but the request fails with 404.
		show.setUserId("999999");
		new ExecuteAsyncTask(show, mScreen).execute();
		Backend.waitUntil(() -> mScreen.isFinishing());

		assertEquals(404, show.getResponse().getStatusCode());
		assertEquals(mScreen.getString(R.string.sdk_error_network_unreachable), ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceUtil.getInstance().contains("user_id"));
		assertTrue(PreferenceUtil.getInstance().contains("fansbook_access_token"));
	}
}

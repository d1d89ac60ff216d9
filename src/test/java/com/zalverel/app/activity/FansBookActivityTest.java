/*
 * Tests for the welcome screen with its register, login and guest buttons, against a fresh Backend
 * server. setUp waits for the toolbar to show before any test runs, because the buttons are tapped
 * only after that. The register and login buttons must start their screens for a result with
 * request code 1. The test then expects the welcome screen to go on to MainPathActivity once a
 * sign-in exists. The guest button must get a valid token and store a user_id before opening the
 * main screen.
 */
package com.zalverel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.main.activity.MainPathActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class FansBookActivityTest {

	private FansbookServer mServer;
	private FansBookActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		mActivity = Robolectric.buildActivity(FansBookActivity.class).setup().get();
		final View toolbar = mActivity.findViewById(R.id.ll_welcome_toolbar);
		// The toolbar shows only after the screen has done its start-up work, so a test that taps
		// a button earlier could find it doing nothing.
		Backend.waitUntil(() -> toolbar.getVisibility() == View.VISIBLE);
	}

	@Test
	public void registerAndLoginWaitForTheirScreensAndASignInGoesOn() throws Exception {
		mActivity.findViewById(R.id.btn_welcome_sign).performClick();
		ShadowActivity.IntentForResult register = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
		assertEquals(1, register.requestCode);

		mActivity.findViewById(R.id.btn_welcome_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);

		String email = Backend.email("classic");
		mServer.addUser(email, Backend.PASSWORD, "classic", "m");
		// The sign-in is made directly, and then the login reply comes back as RESULT_CANCELED.
		// The test expects the stored sign-in, not the result code, to carry the screen on to the
		// main screen.
		Backend.signIn(email);
		shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(mActivity.isFinishing());
		assertEquals(MainPathActivity.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGuestButtonGetsAGuestTokenAndOpensTheMainScreen() throws Exception {
		mActivity.findViewById(R.id.btn_welcome_guest).performClick();
		Backend.waitUntil(() -> mActivity.isFinishing());

		assertTrue(UserManager.getInstance().getAccessToken().isAccessTokenValid());
		// A guest still gets a user_id stored, so the empty string is the failure this asserts
		// against.
		assertFalse(PreferenceUtil.getInstance().getString("user_id").isEmpty());
		assertEquals(MainPathActivity.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
	}
}

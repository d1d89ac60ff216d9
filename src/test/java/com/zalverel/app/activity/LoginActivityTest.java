/*
 * Tests for the email login screen against a fresh Backend server. The logIn helper fills both
 * fields and taps login without waiting, so each test chooses what to wait for. The tests cover a
 * good login, which saves the token and the user's id; empty fields, refused before any request; a
 * wrong password, told once and leaving no token; and the register link, which returns with a
 * sign-in already made.
 */
package com.zalverel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private FansbookServer mServer;
	private LoginActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void theRightPasswordStoresTokenAndUserAndCloses() throws Exception {
		String email = Backend.email("login");
		// addUser returns the new account's id, which must turn up both on the user and under
		// user_id in the preferences.
		String id = mServer.addUser(email, Backend.PASSWORD, "login", "f");
		logIn(email, Backend.PASSWORD);
		Backend.waitUntil(() -> mActivity.isFinishing());

		assertTrue(UserManager.getInstance().getAccessToken().isAccessTokenValid());
		assertFalse(UserManager.getInstance().isGuest());
		assertEquals(id, UserManager.getInstance().getUser().getId());
		assertEquals(id, PreferenceUtil.getInstance().getString("user_id"));
	}

	@Test
	public void emptyFieldsAreRefusedOnTheSpot() {
		// Both fields are empty. The toast is checked straight after the click with no wait, so
		// this check has to run before any request is sent.
		logIn("", "");
		assertEquals(mActivity.getString(R.string.sdk_login_account_or_password_is_empty),
				ShadowToast.getTextOfLatestToast());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void aWrongPasswordIsToldAndNoTokenIsStored() throws Exception {
		String email = Backend.email("wrong");
		mServer.addUser(email, Backend.PASSWORD, "wrong", "m");
		logIn(email, "not-" + Backend.PASSWORD);
		// The reply comes back on another thread, so the test waits for the first toast and only
		// then reads it.
		Backend.waitUntil(() -> ShadowToast.shownToastCount() > 0);

		assertEquals(mActivity.getString(R.string.sdk_login_account_or_password_is_error),
				ShadowToast.getTextOfLatestToast());
		// Exactly one toast: the error must be told once, not once per failed step.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(UserManager.getInstance().getAccessToken().isAccessTokenValid());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void theRegisterLinkWaitsForTheSignUpAndThenCloses() throws Exception {
		mActivity.findViewById(R.id.login_layout_fast_registration_button).performClick();
		ShadowActivity.IntentForResult register = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
		assertEquals(1, register.requestCode);

		String email = Backend.email("registered");
		mServer.addUser(email, Backend.PASSWORD, "registered", "m");
		// The registration screen's own reply is not used. The sign-in is made directly and the
		// result comes back cancelled, yet the login screen must still close.
		Backend.signIn(email);
		shadowOf(mActivity).receiveResult(register.intent, Activity.RESULT_CANCELED, null);
		assertTrue(mActivity.isFinishing());
	}

	/**
	 * Fills both fields and submits. The outcome is asynchronous unless a field check refuses it
	 * on the spot.
	 */
	private void logIn(String email, String password) {
		((EditText) mActivity.findViewById(R.id.login_layout_fansbook_account_edittext)).setText(email);
		((EditText) mActivity.findViewById(R.id.login_layout_fansbook_password_edittext)).setText(password);
		mActivity.findViewById(R.id.login_layout_login_button).performClick();
	}
}

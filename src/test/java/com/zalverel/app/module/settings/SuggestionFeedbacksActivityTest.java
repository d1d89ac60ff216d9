/*
 * Tests the feedback screen for a signed-in account. A filled form is sent, the screen shows a
 * success toast and finishes, and the stub server records the text. An empty text is refused with
 * a toast and the screen stays open. A text over 140 characters disables the submit button until
 * it is shortened.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalverel.app.Backend;
import com.zalverel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbacksActivityTest {

	private FansbookServer mServer;
	private SuggestionFeedbacksActivity mActivity;
	private EditText mText;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		String email = Backend.email("feedback");
		mServer.addUser(email, Backend.PASSWORD, "feedback", "f");
		Backend.signIn(email);
		mActivity = Robolectric.buildActivity(SuggestionFeedbacksActivity.class).setup().get();
		mText = (EditText) mActivity.findViewById(R.id.suggestion_feedback_layout_text_edittext);
	}

	@Test
	public void aFeedbackIsStoredByTheServer() throws Exception {
		// The suffix from Backend.email makes this text distinct, so finding it in feedbackTexts
		// proves this submission was stored.
		String text = "希望能按城市筛选 " + Backend.email("note");
		((EditText) mActivity.findViewById(R.id.suggestion_feedback_layout_email_edittext)).setText("me@test.example");
		mText.setText(text);
		mActivity.findViewById(R.id.sdk_title_bar_btn_right).performClick();

		// The screen finishes only after a successful send, so waiting for that also waits for the
		// server's answer.
		Backend.waitUntil(() -> mActivity.isFinishing());
		assertEquals(mActivity.getString(R.string.main_about_suggest_submit_success), ShadowToast.getTextOfLatestToast());
		assertTrue(mServer.feedbackTexts().contains(text));
	}

	@Test
	public void anEmptyFeedbackIsNotSent() {
		// Nothing has been typed, so the check fails before any request and the screen must not
		// finish.
		mActivity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		assertEquals(mActivity.getString(R.string.main_about_suggest_error_content_format),
				ShadowToast.getTextOfLatestToast());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void over140CharactersDisablesSubmitUntilShortenedAgain() {
		// A 141-char array of '\0' with each one replaced gives 141 copies of '字'. Just setting
		// the text disables the button and shows the toast, with no click needed.
		mText.setText(new String(new char[141]).replace('\0', '字'));
		assertFalse(mActivity.findViewById(R.id.sdk_title_bar_btn_right).isEnabled());
		assertEquals(mActivity.getString(R.string.main_about_suggest_error_more_words),
				ShadowToast.getTextOfLatestToast());

		// Exactly 140 characters is still allowed, so the button is enabled again.
		mText.setText(new String(new char[140]).replace('\0', '字'));
		assertTrue(mActivity.findViewById(R.id.sdk_title_bar_btn_right).isEnabled());
	}
}

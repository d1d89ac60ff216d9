/*
 * Tests for the guest start screen, each run against the server from Backend.start. The first test
 * drives the where, whom and what pickers. It then waits for the member count before pressing go.
 * After go it checks what the screen saved to PreferenceUtil and what it sent to MainPathActivity.
 * The other two tests check that a stored sign-in sends the screen on, either when it opens or
 * when a login started from its link returns. The static pick helper is shared with
 * RegisterActivityTest.
 */
package com.zalverel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.main.activity.MainPathActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class FanBooksActivityTest {

	/**
	 * Fresh server for each test; the tests use it to add accounts before signing in.
	 */
	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		// BaseActivity keeps the three filters in static fields that outlive a test. All three go
		// back to the same starting value, so the labels asserted below depend only on this test's
		// picks.
		BaseActivity.where = BaseActivity.find = BaseActivity.what = "不限";
	}

	@Test
	public void thePickersSetTheFiltersThatGoStoresForTheGuest() throws Exception {
		final FanBooksActivity activity = Robolectric.buildActivity(FanBooksActivity.class).setup().get();
		// Row 2 of the province array is the row that pick(2) chooses in the where picker, so its
		// text is the label and the stored value to expect.
		String province = activity.getResources().getStringArray(R.array.search_province_name_list)[2];

		activity.findViewById(R.id.btnWhere).performClick();
		pick(2);
		activity.findViewById(R.id.btnWhan).performClick();
		pick(0);
		// The what picker allows more than one choice. Rows 0 and 2 are both ticked, then the
		// dialog's btn confirms them, and the label joins the two with a comma.
		activity.findViewById(R.id.btnWhat).performClick();
		pick(0);
		pick(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		assertEquals(province, ((Button) activity.findViewById(R.id.btnWhere)).getText().toString());
		assertEquals("男士", ((Button) activity.findViewById(R.id.btnWhan)).getText().toString());
		assertEquals("结婚对象,开心玩伴", ((Button) activity.findViewById(R.id.btnWhat)).getText().toString());

		// go answers once the member count is in
		TextView count = (TextView) activity.findViewById(R.id.tv_welcome_count);
		Backend.waitUntil(() -> count.getText().length() > 0);
		activity.findViewById(R.id.btngo).performClick();
		Backend.waitUntil(() -> activity.isFinishing());
		// The choices are saved under key_province, key_sex and key_word. The whom label is saved
		// as the code "m", not as its text.
		PreferenceUtil prefs = PreferenceUtil.getInstance();
		assertEquals(province, prefs.getString("key_province"));
		assertEquals("m", prefs.getString("key_sex"));
		assertEquals("结婚对象,开心玩伴", prefs.getString("key_word"));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainPathActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(province, main.getStringExtra("where"));
		assertEquals("男士", main.getStringExtra("find"));
	}

	@Test
	public void aStoredTokenGoesStraightToTheMainScreen() throws Exception {
		String email = Backend.email("returning");
		mServer.addUser(email, Backend.PASSWORD, "returning", "m");
		// The sign-in happens before the activity is built, so the screen already finds it on its
		// first run and finishes without a tap.
		Backend.signIn(email);

		final FanBooksActivity activity = Robolectric.buildActivity(FanBooksActivity.class).setup().get();
		Backend.waitUntil(() -> activity.isFinishing());
		assertEquals(MainPathActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLoginLinkWaitsForTheLoginAndThenGoesOn() throws Exception {
		String email = Backend.email("linked");
		mServer.addUser(email, Backend.PASSWORD, "linked", "f");
		final FanBooksActivity activity = Robolectric.buildActivity(FanBooksActivity.class).setup().get();

		activity.findViewById(R.id.tvlogin).performClick();
		ShadowActivity.IntentForResult forLogin = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
		// Request code 1 is asserted because the reply is routed back by that code.
		assertEquals(1, forLogin.requestCode);
		// The login screen is built from the very intent the start screen sent, so it runs as it
		// would on a device.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_layout_fansbook_account_edittext)).setText(email);
		((EditText) login.findViewById(R.id.login_layout_fansbook_password_edittext)).setText(Backend.PASSWORD);
		login.findViewById(R.id.login_layout_login_button).performClick();
		Backend.waitUntil(() -> login.isFinishing());

		// The login's own result code is handed back, and the start screen has to finish and open
		// the main screen at once, with no wait.
		shadowOf(activity).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
		assertTrue(activity.isFinishing());
		assertEquals(MainPathActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Clicks a row of the list of the picker dialog on top. */
	static void pick(int position) {
		// Always the newest dialog, so call this only while the picker is the topmost dialog. The
		// row view comes from the adapter, and the position is also passed as the id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.qlist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

/*
 * Tests the settings list for a fresh signed-in account created in setUp: the password change
 * dialog on row 0, the refusal of mismatched entries, and the screens opened by rows 1 to 4.
 * Password outcomes are checked by requesting an OAuth2 token with the password grant, so they
 * reflect what the server accepts rather than the state of the screen.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.module.about.AboutActivity;
import com.zalverel.app.module.about.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private String mEmail;
	private SettingsActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mEmail = Backend.email("settings");
		Backend.start().addUser(mEmail, Backend.PASSWORD, "settings", "m");
		Backend.signIn(mEmail);
		mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
		changePassword("newpass99", "newpass99");
		// The success toast appears only after the server answers, so the token requests below run
		// against the changed password.
		Backend.waitUntil(() -> mActivity.getString(R.string.update_password_success)
				.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(200, signIn("newpass99"));
		// The old password must now be refused. Any status other than 200 passes.
		assertNotEquals(200, signIn(Backend.PASSWORD));
	}

	@Test
	public void differentEntriesAreRefusedWithoutARequest() throws Exception {
		changePassword("newpass99", "newpass98");
		// The mismatch toast is shown at once, with no wait. The old password still signing in
		// shows that nothing changed on the server.
		assertEquals(mActivity.getString(R.string.password_inconsistent), ShadowToast.getTextOfLatestToast());
		assertEquals(200, signIn(Backend.PASSWORD));
	}

	@Test
	public void rowsOpenTheirScreens() {
		Class<?>[] screens = { BlackListActivity.class, SuggestionFeedbacksActivity.class,
				HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Row i+1 must open screens[i]: row 1 opens the blacklist, row 2 feedback, row 3 help
			// and row 4 about.
			clickRow(i + 1);
			assertEquals(screens[i].getName(),
					shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		}
		// After the four intents are taken, none is left, so no row started more than one screen.
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	private void changePassword(String password, String again) {
		// Row 0 opens the password dialog, which becomes the latest alert dialog.
		clickRow(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialogitem_settings_layout_new_password_edittext)).setText(password);
		((EditText) dialog.findViewById(R.id.dialogitem_settings_layout_new_password_again_edittext)).setText(again);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button, such as the mismatch toast or the start of
		// the request, before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clickRow(int position) {
		ListView list = (ListView) mActivity.findViewById(R.id.settings_layout_settings_listview);
		// Passes the adapter's row view as the clicked view, with an id of 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private int signIn(String password) {
		// Returns the raw status of a password-grant token request. 200 means the server accepted
		// the password.
		OAuth2AccessTokenTask task = new OAuth2AccessTokenTask();
		task.setAccountId(mEmail);
		task.setGrantType(OAuth2AccessTokenTask.GRANT_TYPE_PWD);
		task.setGrantValue(password);
		task.run();
		return task.getResponse().getStatusCode();
	}
}

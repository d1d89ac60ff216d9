/*
 * Exercises the profile setting hub and its six section editors. The first test resolves the hub
 * through its intent action and opens each editor by tapping its hub row. It fills each editor in
 * through its dialogs and submits it, then pauses and resumes the hub and waits until all six
 * status labels show the finished text. The second test points the HTTP client at a path the
 * server lacks and expects a failure toast on submit, then restores the base URL and requires the
 * same editor to submit successfully. The hub field is shared by open and status, so it must be
 * set before either is called.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.provider.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingActivityTest {

	/**
	 * Hub status label ids, one per editor section; the final wait requires each of them to read
	 * the finished text.
	 */
	private static final int[] STATUSES = { R.id.profile_setting_basic_status, R.id.profile_setting_contact_status,
			R.id.profile_setting_purpose_status, R.id.profile_setting_introduce_status,
			R.id.profile_setting_date_status, R.id.profile_setting_sex_status };

	private Activity hub;

	/**
	 * Runs the tasks pending on the main looper, so that effects posted by a dialog click happen
	 * before the next step reads them.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses the positive button and then lets the looper settle; the cast fails if the dialog
	 * given is not an AlertDialog.
	 */
	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the hub's row and builds the editor it starts. */
	private <T extends Activity> T open(int row, Class<T> editor) {
		// Fails unless the tap starts the requested editor class, and builds the editor from that
		// same intent so it receives any extras the hub put in.
		hub.findViewById(row).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		assertEquals(editor.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/**
	 * Taps the title bar's right button, waits for the editor to finish and requires the success
	 * toast to be the latest toast. It is used both for first submits and for retries after a
	 * failure.
	 */
	private static void submit(final Activity editor) throws Exception {
		editor.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Backend.waitUntil(() -> editor.isFinishing());
		assertEquals(editor.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
	}

	private String status(int id) {
		return ((TextView) hub.findViewById(id)).getText().toString();
	}

	@Test
	public void eachEditorSavesItsSectionAndTheHubThenShowsItFinished() throws Exception {
		Backend.signIn(ZoneData.account(Backend.start(), "newbie", "f"));
		// The new-user extra rides on the action intent; the resolve check proves the package
		// manager maps this action to the hub.
		Intent action = new Intent("com.zalverel.app.intent.action.PROFILE_SETTING").putExtra("extra_new_user", true);
		ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0);
		assertEquals(ProfileSettingActivity.class.getName(), resolved.activityInfo.name);
		// The controller is kept so that the hub can be paused and resumed once all the editors
		// are done.
		ActivityController<ProfileSettingActivity> controller = Robolectric.buildActivity(ProfileSettingActivity.class, action).setup();
		hub = controller.get();
		final String finished = hub.getString(R.string.profile_setting_finish);

		ProfileBasicSettingActivity basic = open(R.id.zone_profile_setting_layout_basic, ProfileBasicSettingActivity.class);
		basic.findViewById(R.id.zone_profile_basic_layout_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so the month passed as 2 is shown as 03 in the
		// birthday field checked below.
		picker.updateDate(1995, 2, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		basic.findViewById(R.id.zone_profile_basic_layout_city).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		ListView provinces = (ListView) cities.findViewById(R.id.qlist);
		// performItemClick with a null view calls the item listener directly, so no rows need
		// laying out. It picks the second entry of qlist, then the first entry of qlistr.
		provinces.performItemClick(null, 1, 1);
		((ListView) cities.findViewById(R.id.qlistr)).performItemClick(null, 0, 0);
		basic.findViewById(R.id.zone_profile_basic_layout_height).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("165");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		basic.findViewById(R.id.zone_profile_basic_ayout_education).performClick();
		// Picks the education entry at index 2, which must map to the education string asserted
		// after submit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		submit(basic);
		// The values are read from UserManager's cached user, so this only passes if a successful
		// submit updates that cached copy.
		assertEquals(165, UserManager.getInstance().getUser().basicInfo.height);
		assertEquals("本科", UserManager.getInstance().getUser().basicInfo.education);
		assertEquals("1995-03-08", ((TextView) basic.findViewById(R.id.zone_profile_basic_layout_birthday)).getText().toString());

		ProfileContactSettingActivity contact = open(R.id.zone_profile_setting_layout_contact, ProfileContactSettingActivity.class);
		contact.findViewById(R.id.zone_profile_basic_layout_qq).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("87654321");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		submit(contact);

		ProfilePurposeSettingActivity purpose = open(R.id.zone_profile_setting_layout_purpose, ProfilePurposeSettingActivity.class);
		((CheckBox) purpose.findViewById(R.id.zone_profile_purpose_layout_check3)).setChecked(true);
		submit(purpose);

		ProfileIntroSettingActivity intro = open(R.id.zone_profile_setting_layout_introduce, ProfileIntroSettingActivity.class);
		((EditText) intro.findViewById(R.id.zone_profile_intro_layout_content)).setText("爱好摄影和旅行");
		submit(intro);

		// The date editor is submitted with no changes; a plain submit is enough for its section
		// to count as finished.
		submit(open(R.id.zone_profile_setting_layout_date, ProfileDateSettingActivity.class));

		ProfileSexesSettingActivity sexes = open(R.id.zone_profile_setting_layout_sexes, ProfileSexesSettingActivity.class);
		sexes.findViewById(R.id.zone_profile_sexes_layout_living).performClick();
		// Picks index 1 in the living list, then confirms the choice with the positive button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		submit(sexes);

		// Back on the hub, which asks again.
		controller.pause().resume();
		Backend.waitUntil(() -> {
			for (int id : STATUSES) {
				if (!finished.equals(status(id))) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void aRefusedUpdateLeavesTheEditorReadyToSubmitAgain() throws Exception {
		FansbookServer server = Backend.start();
		Backend.signIn(ZoneData.account(server, "retry", "m"));
		// Each of the three editors gets one refused submit and then one good submit in turn, all
		// against the same server.
		for (Class<? extends Activity> kind : Arrays.asList(ProfileContactSettingActivity.class,
				ProfileDateSettingActivity.class, ProfileSexesSettingActivity.class)) {
			final Activity editor = Robolectric.buildActivity(kind).setup().get();
			// Requests reach a path the server does not serve, which it answers with 404.
			System.setProperty(HttpClientHelper.API_PROPERTY, server.getUrl() + "/gone");
			// init follows each property change so that the singleton client is set up again with
			// the URL just set.
			HttpClientHelper.getInstance().init();
			editor.findViewById(R.id.sdk_title_bar_btn_right).performClick();
			// The wait is for the failure toast, not for isFinishing, because a refused update
			// must leave the editor open.
			Backend.waitUntil(() -> editor.getString(R.string.update_failure).equals(ShadowToast.getTextOfLatestToast()));

			System.setProperty(HttpClientHelper.API_PROPERTY, server.getUrl());
			HttpClientHelper.getInstance().init();
			// The right button must be enabled again after the failure; the editor's class name is
			// the assertion message, so a failure names which editor broke.
			assertTrue(kind.getSimpleName(), editor.findViewById(R.id.sdk_title_bar_btn_right).isEnabled());
			// A second submit on the same editor instance, now against the real base URL, must
			// then succeed.
			submit(editor);
		}
	}

}

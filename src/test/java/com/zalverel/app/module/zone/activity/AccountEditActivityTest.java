/*
 * Tests for the profile card and editor activity. The first test sets a job on the server, opens
 * the card in view mode and follows its right title button into edit mode. It changes every field
 * through its dialog and saves, then checks the toast, result code 2, the returned and locally
 * held user, the server's copy, and the card passing the result on. The second test checks that
 * clearing the introduction does not save the no_content text.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.module.zone.task.UsersUpdateBasicInfoTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class AccountEditActivityTest {

	/**
	 * Fills the dialog's EditText and presses the positive button. Idling the main looper then
	 * runs whatever the click posted before the caller goes on.
	 */
	private static void typeInto(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCardShowsTheProfileAndItsEditsAreSavedAndHandedBack() throws Exception {
		FansbookServer server = Backend.start();
		Backend.signIn(ZoneData.account(server, "card", "m"));
		// The job is set on the server first. Signing in again with the same email is expected to
		// refresh the user that UserManager hands to the card below.
		UsersUpdateBasicInfoTask job = new UsersUpdateBasicInfoTask();
		job.setJob("教师");
		job.run();
		Backend.signIn(UserManager.getInstance().getUser().email);

		// View mode, as Utility.showAccountEditActivity opens it.
		Intent view = new Intent().putExtra("extra_user", UserManager.getInstance().getUser());
		AccountEditActivity card = Robolectric.buildActivity(AccountEditActivity.class, view).setup().get();
		assertEquals("card", ((TextView) card.findViewById(R.id.account_edit_layout_name)).getText().toString());
		assertEquals("教师", ((TextView) card.findViewById(R.id.account_edit_layout_job)).getText().toString());
		// In view mode the right title button starts the activity again with extra_from set to
		// "edit".
		card.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Intent edit = shadowOf(card).getNextStartedActivity();
		assertEquals("edit", edit.getStringExtra("extra_from"));

		final AccountEditActivity editor = Robolectric.buildActivity(AccountEditActivity.class, edit).setup().get();
		editor.findViewById(R.id.account_edit_layout_name).performClick();
		typeInto(ShadowAlertDialog.getLatestAlertDialog(), "card2");
		editor.findViewById(R.id.account_edit_layout_gender).performClick();
		// Item 1 of the gender list is saved on the server as "f", as checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		editor.findViewById(R.id.account_edit_layout_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May and the birthday reads back as
		// 1992-05-20.
		picker.updateDate(1992, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.account_edit_layout_intro).performClick();
		typeInto(ShadowAlertDialog.getLatestAlertDialog(), "喜欢旅行");
		editor.findViewById(R.id.account_edit_layout_job).performClick();
		typeInto(ShadowAlertDialog.getLatestAlertDialog(), "医生");
		editor.findViewById(R.id.sdk_title_bar_btn_right).performClick();

		Backend.waitUntil(() -> editor.isFinishing());
		assertEquals(editor.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		// Result code 2, with the edited user under extra_user, is what the card receives and
		// passes on.
		assertEquals(2, shadowOf(editor).getResultCode());
		User returned = (User) shadowOf(editor).getResultIntent().getSerializableExtra("extra_user");
		assertEquals("card2", returned.getName());
		assertEquals("医生", returned.basicInfo.job);
		assertEquals("card2", UserManager.getInstance().getUser().getName());

		UsersShowTask show = new UsersShowTask();
		show.run();
		JSONObject basic = show.getResponse().asJsonObject().getJSONObject("basic_info");
		assertEquals("card2", basic.getString("name"));
		assertEquals("f", basic.getString("gender"));
		// The server keeps the birthday in the same form the returned user holds, and
		// parseBirthday turns it into yyyy-MM-dd text.
		assertEquals(returned.getBirthday(), basic.getString("birthday"));
		assertEquals("1992-05-20", FormatUtil.parseBirthday(basic.getString("birthday")));
		assertEquals("喜欢旅行", basic.getString("declaration"));
		assertEquals("医生", basic.getString("job"));

		// The card hands the edited user on to its own caller.
		shadowOf(card).receiveResult(edit, 2, shadowOf(editor).getResultIntent());
		assertEquals(2, shadowOf(card).getResultCode());
	}

	@Test
	public void anEmptiedIntroductionIsNotSavedAsThePlaceholder() throws Exception {
		Backend.signIn(ZoneData.account(Backend.start(), "blank", "m"));
		Intent edit = new Intent().putExtra("extra_user", UserManager.getInstance().getUser()).putExtra("extra_from", "edit");
		final AccountEditActivity editor = Robolectric.buildActivity(AccountEditActivity.class, edit).setup().get();
		editor.findViewById(R.id.account_edit_layout_intro).performClick();
		// Saving right after emptying the introduction must not send the no_content text as the
		// declaration.
		typeInto(ShadowAlertDialog.getLatestAlertDialog(), "");
		editor.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Backend.waitUntil(() -> editor.isFinishing());

		UsersShowTask show = new UsersShowTask();
		show.run();
		// optString yields an empty string if the server has no declaration, which also passes.
		assertNotEquals(editor.getString(R.string.no_content),
				show.getResponse().asJsonObject().getJSONObject("basic_info").optString("declaration"));
	}

}

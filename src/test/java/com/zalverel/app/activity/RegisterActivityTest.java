/*
 * Tests for the sign-up form against a fresh Backend server. The pick helpers fill each field
 * through its own dialog. They share FanBooksActivityTest.pick for list pickers, and they answer
 * the gallery and crop screens by hand. A full form must sign the new user in with a name, id and
 * avatar and open the profile setting screen. An email already taken keeps the form open and
 * stores no token. Each missing or bad field is told in a fixed order, so the field checks run in
 * the order that test walks through.
 */
package com.zalverel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.zone.activity.ProfileSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private FansbookServer mServer;
	private RegisterActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		// The activity is built anew for each test, so no field keeps a value from an earlier
		// test.
		mActivity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@Test
	public void aGoodFormSignsUpSignsInAndOpensProfileSetting() throws Exception {
		String email = email("newcomer");
		fillForm(email);
		submit();
		// Sign-up, sign-in and the avatar upload all run off the main thread, so the test waits
		// for the form to close before checking.
		Backend.waitUntil(() -> mActivity.isFinishing());

		User user = UserManager.getInstance().getUser();
		assertTrue(UserManager.getInstance().getAccessToken().isAccessTokenValid());
		assertEquals("新人", user.getName());
		assertEquals(user.getId(), PreferenceUtil.getInstance().getString("user_id"));
		assertFalse(user.getAvatar().isEmpty());
		// Once the form has finished, the user is no longer marked new.
		assertFalse(UserManager.getInstance().isNewUser());
		Intent profile = shadowOf(mActivity).getNextStartedActivity();
		// The profile screen is opened by action, not by class, so resolveActivity checks that the
		// manifest maps that action to ProfileSettingActivity.
		assertEquals("com.zalverel.app.intent.action.PROFILE_SETTING", profile.getAction());
		assertTrue(profile.getBooleanExtra(RegisterActivity.EXTRA_NEW_USER, false));
		assertEquals(ProfileSettingActivity.class.getName(),
				mActivity.getPackageManager().resolveActivity(profile, 0).activityInfo.name);
	}

	@Test
	public void aTakenEmailShowsTheNoticeAndKeepsTheForm() throws Exception {
		String email = email("taken");
		mServer.addUser(email, Backend.PASSWORD, "taken", "f");
		fillForm(email);
		submit();
		// The notice dialog is the one holding a btn view. Waiting for it, not just any dialog,
		// keeps a picker dialog left from fillForm from passing the wait.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn) != null);

		assertFalse(mActivity.isFinishing());
		assertFalse(UserManager.getInstance().getAccessToken().isAccessTokenValid());
	}

	@Test
	public void eachMissingOrBadFieldIsToldInTurn() {
		// Each step fixes the field just told and submits again. The next error proves that this
		// field now passes and that the check after it runs next. "12345" is refused as a
		// password, while Backend.PASSWORD passes.
		submitAndExpect(R.string.sdk_error_label_email_empty);
		text(R.id.register_layout_email, "no-at-sign");
		submitAndExpect(R.string.sdk_error_label_email);
		text(R.id.register_layout_email, email("form"));
		text(R.id.register_layout_password, "12345");
		submitAndExpect(R.string.sdk_error_label_password);
		text(R.id.register_layout_password, Backend.PASSWORD);
		submitAndExpect(R.string.sdk_error_label_gender);
		pickGender();
		submitAndExpect(R.string.sdk_error_label_purpose);
		pickPurpose();
		submitAndExpect(R.string.sdk_error_label_name);
		text(R.id.register_layout_name, "新人");
		submitAndExpect(R.string.sdk_error_label_birthday);
		pickBirthday();
		submitAndExpect(R.string.sdk_error_label_city);
		pickCity();
		// With every other field filled, only the avatar is left to be refused.
		submitAndExpect(R.string.sdk_error_label_avatar);
	}

	/** An address the form takes: its pattern allows a top-level domain of two to four letters. */
	private static String email(String name) {
		// Backend.email's address gets ".org" added so that it ends in a top-level domain the
		// form's pattern allows.
		return Backend.email(name) + ".org";
	}

	private void fillForm(String email) {
		text(R.id.register_layout_email, email);
		text(R.id.register_layout_password, Backend.PASSWORD);
		text(R.id.register_layout_name, "新人");
		pickGender();
		pickPurpose();
		pickBirthday();
		pickCity();
		// The avatar is picked last, after all the dialogs, because it runs through two screens
		// that return a result.
		pickAvatarFromTheGallery();
	}

	private void pickGender() {
		mActivity.findViewById(R.id.register_layout_gender).performClick();
		// Row 1 of the gender picker shows as "女士".
		FanBooksActivityTest.pick(1);
		assertEquals("女士", label(R.id.register_layout_gender));
	}

	private void pickPurpose() {
		mActivity.findViewById(R.id.register_layout_purpose).performClick();
		// The purpose picker allows more than one choice. Rows 1 and 2 are ticked and confirmed,
		// and here the label joins them with a space, not a comma.
		FanBooksActivityTest.pick(1);
		FanBooksActivityTest.pick(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		assertEquals("红颜知己 开心玩伴", label(R.id.register_layout_purpose));
	}

	private void pickBirthday() {
		mActivity.findViewById(R.id.register_layout_birthday).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mActivity.getString(R.string.sdk_profile_label_birthday_hint),
				shadowOf(dialog).getTitle().toString());
		// The positive button accepts the date the dialog opens with. The label must then start
		// with "1980-", so that is the dialog's starting year.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The label changes only after the main looper has run what the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(label(R.id.register_layout_birthday).startsWith("1980-"));
	}

	private void pickCity() {
		mActivity.findViewById(R.id.register_layout_city).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView provinces = (ListView) picker.findViewById(R.id.qlist);
		// One dialog holds two lists. Picking province 5 in qlist fills qlistr with that
		// province's cities, so qlistr is read only after this click.
		provinces.performItemClick(provinces.getAdapter().getView(5, null, provinces), 5, 5);
		ListView cities = (ListView) picker.findViewById(R.id.qlistr);
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		String province = mActivity.getResources().getStringArray(R.array.province_name_list)[5];
		// The label is the province name, a space, then the first city the city list offers.
		assertEquals(province + " " + cities.getAdapter().getItem(0), label(R.id.register_layout_city));
	}

	/** The gallery and then the crop screen answer as the system's would. */
	private void pickAvatarFromTheGallery() {
		mActivity.findViewById(R.id.register_layout_avatar).performClick();
		// Item 1 of the chooser is the gallery, which starts an ACTION_GET_CONTENT request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(mActivity).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		ShadowActivity.IntentForResult crop = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3A7BD5);
		// The crop screen's reply carries the cropped image as a 300 by 300 bitmap in the "data"
		// extra. This bitmap becomes the avatar the sign-up uploads.
		shadowOf(mActivity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private void submitAndExpect(int message) {
		submit();
		// Only the latest toast is read, so each refused submit must show its toast before this
		// line.
		assertEquals(mActivity.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private void submit() {
		// The form is sent from the title bar's right button, not from a button inside the form.
		mActivity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
	}

	private void text(int id, String value) {
		((EditText) mActivity.findViewById(id)).setText(value);
	}

	private String label(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}
}

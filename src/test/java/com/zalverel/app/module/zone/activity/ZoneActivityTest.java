/*
 * Tests the user zone screen as seen by another user and by its owner, against the stub server.
 * Set-up creates two accounts and records the owner's id, and openOwnerZone signs in as the viewer
 * before opening the owner's zone, so every test but the last acts as the viewer. Data is seeded
 * through the app's own tasks while the right account is signed in. The screens the zone opens are
 * checked through the intents it starts, or through results fed back to it.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.OpenAccountBindTask;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.module.chatting.SubChattingActivity;
import com.zalverel.app.module.fans.MyFansActivity;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.notification.Notification;
import com.zalverel.app.module.notification.NotificationsUnreadTask;
import com.zalverel.app.module.zone.task.GiftsSendTask;
import com.zalverel.app.module.zone.task.StatusesUpdateTask;
import com.zalverel.app.module.zone.task.UsersUpdateBasicInfoTask;
import com.zalverel.app.module.zone.task.UsersUpdateContactInfoTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class ZoneActivityTest {

	/**
	 * Set again in setUp for each test. ZoneData.account's return value is what signIn takes,
	 * while the owner's id is read from the signed-in user.
	 */
	private FansbookServer server;
	private String ownerEmail;
	private String ownerId;
	private String viewerEmail;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		ownerEmail = ZoneData.account(server, "Lily", "f");
		viewerEmail = ZoneData.account(server, "Tom", "m");
		// The owner is left signed in after setUp, so tasks run at the start of a test act for the
		// owner until openOwnerZone or signIn switches the session.
		Backend.signIn(ownerEmail);
		ownerId = UserManager.getInstance().getUser().getId();
	}

	/**
	 * Switches the session to the viewer before building, so the zone is seen as another user's
	 * and not as the viewer's own.
	 */
	private ZoneActivity openOwnerZone() {
		Backend.signIn(viewerEmail);
		Intent intent = new Intent().putExtra(ZoneActivity.EXTRA_USER_ID, ownerId);
		return Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
	}

	private String text(ZoneActivity activity, int id) {
		// Reads a TextView's text as a String; it fails with a ClassCastException if the id is not
		// a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anotherUsersZoneShowsHeaderInfoPhotosGiftsAndStatus() throws Exception {
		// The third argument is the current time in seconds plus 3600, one hour ahead; the
		// header's vip view is later expected to be visible.
		server.giveVip(ownerId, 1, System.currentTimeMillis() / 1000 + 3600);
		// Binding a Sina account as the owner makes the Sina openid view visible, leaves the QQ
		// one gone, and supplies the id later passed to the web view.
		OpenAccountBindTask bind = new OpenAccountBindTask();
		bind.setType(OpenAccountBindTask.TYPE_SINA);
		bind.setOpenid("2000000777");
		bind.run();
		UsersUpdateBasicInfoTask basic = new UsersUpdateBasicInfoTask();
		basic.setBirthday("631152000");
		basic.setProvince("广东");
		basic.setCity("深圳");
		basic.setJob("设计师");
		basic.run();
		// Two photos make the album label read (2), show the second thumbnail and leave the third
		// one invisible.
		ZoneData.uploadPhoto();
		ZoneData.uploadPhoto();
		StatusesUpdateTask status = new StatusesUpdateTask();
		status.setText("今天去爬山了");
		status.run();
		Backend.signIn(viewerEmail);
		// The viewer, signed in now, gets 100 coins and then sends gift 1 to the owner; a status
		// other than 200 stops the test here.
		server.giveCoins(UserManager.getInstance().getUser().getId(), 100);
		GiftsSendTask gift = new GiftsSendTask();
		gift.setId("1");
		gift.setReceiverId(ownerId);
		gift.run();
		assertEquals(200, gift.getResponse().getStatusCode());

		final ZoneActivity activity = openOwnerZone();
		// All four parts are awaited together before any exact assertion, so every later check
		// sees the fully loaded zone.
		Backend.waitUntil(() -> text(activity, R.id.status_txt).length() > 0
				&& text(activity, R.id.zone_layout_user_photo_gallery).contains("2")
				&& text(activity, R.id.zone_layout_gift_count).contains("1")
				&& text(activity, R.id.zone_layout_job).equals("设计师"));

		assertEquals("Lily", text(activity, R.id.zone_layout_header_name));
		assertTrue(text(activity, R.id.zone_layout_header_age).endsWith("岁"));
		assertEquals("广东 深圳", text(activity, R.id.zone_layout_header_city));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_header_vip).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zone_layout_header_gold_coin).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_header_openid_sina).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zone_layout_header_openid_qq).getVisibility());
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.zone_layout_header_info)).getChildCount());
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.list)).getChildCount());
		assertEquals(activity.getString(R.string.zone_album) + "(2)", text(activity, R.id.zone_layout_user_photo_gallery));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_photos_list_photo2).getVisibility());
		// With two photos the third thumbnail is INVISIBLE rather than GONE, so it keeps its place
		// in the row.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.zone_layout_photos_list_photo3).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zone_layout_no_gift_textview).getVisibility());
		assertEquals("今天去爬山了", text(activity, R.id.status_txt));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_bottom_menu_other).getVisibility());

		activity.findViewById(R.id.zone_layout_header_openids).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the openid dialog leads to the web view, with account type 1 and the bound
		// openid as extras.
		shadowOf(dialog).clickOnItem(0);
		Intent sns = shadowOf(activity).getNextStartedActivity();
		assertEquals(SNSWebViewActivity.class.getName(), sns.getComponent().getClassName());
		assertEquals(1, sns.getIntExtra(SNSWebViewActivity.EXTRA_ACCOUNT_TYPE, 0));
		assertEquals("2000000777", sns.getStringExtra(SNSWebViewActivity.EXTRA_ACCOUNT_ID));
	}

	/**
	 * Resolves the expected text once, then waits until the latest toast equals it.
	 */
	private void waitForToast(int stringId) throws Exception {
		final String expected = RuntimeEnvironment.getApplication().getString(stringId);
		Backend.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void followAndUnfollowToastAndTheFollowedUserIsNotified() throws Exception {
		final ZoneActivity activity = openOwnerZone();
		final TextView follow = (TextView) activity.findViewById(R.id.zone_layout_menu_other_follow);
		assertEquals(activity.getString(R.string.follow), follow.getText().toString());

		// Each tap must first raise its toast and then switch the label: follow turns into
		// unfollow, and back again.
		follow.performClick();
		waitForToast(R.string.following_success);
		assertEquals(activity.getString(R.string.unfollow), follow.getText().toString());

		follow.performClick();
		waitForToast(R.string.unfollowing_success);
		assertEquals(activity.getString(R.string.follow), follow.getText().toString());

		// Exactly one unread notification is expected for the owner after the follow and the
		// unfollow, and its text must contain the viewer's name.
		Backend.signIn(ownerEmail);
		NotificationsUnreadTask unread = new NotificationsUnreadTask();
		unread.run();
		ArrayList<Notification> notifications = Notification.constructNotifications(unread.getResponse().asJsonObject());
		assertEquals(1, notifications.size());
		assertTrue(notifications.get(0).getText().contains("Tom"));
	}

	@Test
	public void winkFromTheMoreMenuToasts() throws Exception {
		ZoneActivity activity = openOwnerZone();
		// Item 0 of the more menu sends a wink; only the toast is checked.
		activity.findViewById(R.id.zone_layout_menu_other_more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast(R.string.wink_success);
	}

	@Test
	public void qqNumberIsBoughtWithCoinsThenShownToTheFriend() throws Exception {
		// This runs while the owner is still signed in, so it sets the owner's QQ number before
		// the viewer opens the zone.
		UsersUpdateContactInfoTask contact = new UsersUpdateContactInfoTask();
		contact.setQq("12345678");
		contact.run();
		final ZoneActivity activity = openOwnerZone();

		// Not friends and no coins: the offer, then the way to the coin shop.
		activity.findViewById(R.id.zone_layout_menu_other_qq).performClick();
		// Waits for a dialog that is showing before taking it as the offer.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		// tv2 accepts the offer; with no coins the next dialog is a recharge prompt, and its tv2
		// opens the coin shop.
		offer.findViewById(R.id.tv2).performClick();
		// Dialogs are compared by identity, because getLatestDialog keeps returning the last
		// dialog shown until a new one appears.
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != offer);
		final Dialog recharge = ShadowDialog.getLatestDialog();
		recharge.findViewById(R.id.tv2).performClick();
		assertEquals(GoldCoinActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With 1000 coins the same tap must raise a new dialog. Accepting it shows the owner's QQ
		// number, and the next tv2 tap copies that number to the clipboard.
		server.giveCoins(UserManager.getInstance().getUser().getId(), 1000);
		activity.findViewById(R.id.zone_layout_menu_other_qq).performClick();
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != recharge);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
		Backend.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.qq) != null
				&& "12345678".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qq)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void moreMenuBlacklistsAndUnblacklistsAndReports() throws Exception {
		ZoneActivity activity = openOwnerZone();
		activity.findViewById(R.id.zone_layout_menu_other_more).performClick();
		// Item 1 toggles: the first tap adds the owner to the blacklist, after which the menu
		// relabels item 1 as remove, and tapping it undoes the add.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForToast(R.string.black_list_add_success);

		activity.findViewById(R.id.zone_layout_menu_other_more).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.zone_more_remove_blacklist), shadowOf(menu).getItems()[1].toString());
		shadowOf(menu).clickOnItem(1);
		waitForToast(R.string.black_list_destroy_success);

		activity.findViewById(R.id.zone_layout_menu_other_more).performClick();
		// Item 2 opens the report screen for the owner's id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportsCreateActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(ownerId, report.getStringExtra(ReportsCreateActivity.EXTRA_USER_ID));

		// The chat and gift buttons both pass the owner's id under extra_user_id, the same key
		// GiftsCategoriesActivityTest reads.
		activity.findViewById(R.id.zone_layout_menu_other_chat).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ownerId, chat.getStringExtra("extra_user_id"));

		activity.findViewById(R.id.zone_layout_menu_other_gift).performClick();
		Intent gift = shadowOf(activity).getNextStartedActivity();
		assertEquals(GiftsCategoriesActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(ownerId, gift.getStringExtra("extra_user_id"));
	}

	@Test
	public void ownZoneOpensItsScreensAndTheirResultsRefreshIt() throws Exception {
		// Built with no user id extra while the owner is still signed in from setUp, so this is
		// the owner's own zone, whose album starts at (0).
		final ZoneActivity activity = Robolectric.buildActivity(ZoneActivity.class).setup().get();
		Backend.waitUntil(() -> text(activity, R.id.zone_layout_user_photo_gallery).contains("(0)"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_bottom_menu_myself).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zone_layout_bottom_menu_other).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_header_gold_coin).getVisibility());

		activity.findViewById(R.id.zone_layout_menu_myfans).performClick();
		assertEquals(MyFansActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.zone_layout_header_avatar).performClick();
		assertEquals(AvatarCutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// An upload, as PublishStatusActivity makes it, comes back with result 4.
		activity.findViewById(R.id.zone_layout_menu_mycamera).performClick();
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublishStatusActivity.class.getName(), publish.getComponent().getClassName());
		// The camera menu starts the publish screen with no status type, which is the camera path
		// in PublishStatusActivityTest.
		assertFalse(publish.hasExtra(PublishStatusActivity.EXTRA_STATUS_TYPE));
		// The upload is made directly, and then result 4 is fed back so the zone reloads its album
		// and shows (1).
		ZoneData.uploadPhoto();
		shadowOf(activity).receiveResult(publish, 4, null);
		Backend.waitUntil(() -> text(activity, R.id.zone_layout_user_photo_gallery).contains("(1)"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zone_layout_photos_list_photo2).getVisibility());

		activity.findViewById(R.id.zone_layout_photos_list_photo1).performClick();
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
		// The first thumbnail opens the album detail at position 0; the default of -1 makes a
		// missing extra fail.
		assertEquals(0, album.getIntExtra("position", -1));

		activity.findViewById(R.id.zone_layout_menu_myprofile).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountEditActivity.class.getName(), profile.getComponent().getClassName());
		// The edited user is returned under extra_user with result 2, and the header must change
		// with no waiting, so the name comes from the returned user.
		User edited = UserManager.getInstance().getUser();
		edited.basicInfo.name = "Lily2";
		shadowOf(activity).receiveResult(profile, 2, new Intent().putExtra("extra_user", edited));
		assertEquals("Lily2", text(activity, R.id.zone_layout_header_name));
	}

}

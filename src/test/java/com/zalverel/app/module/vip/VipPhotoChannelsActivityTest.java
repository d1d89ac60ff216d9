/*
 * Tests the VIP photo channel list against the stub server. signInMan creates and signs in a new
 * man, optionally with a one-day VIP, while the guest test signs no one in. openList builds the
 * screen and waits until the adapter reaches an expected row count that includes the footer. The
 * tests cover the listed channels and their covers, the badge and since-id preferences written on
 * opening, paging, pull-to-refresh, and what a tap does for a VIP, a user without VIP and a guest.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.view.VipPullToRefreshListView;
import com.zalverel.app.module.goldcoin.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class VipPhotoChannelsActivityTest {

	private FansbookServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	/** Signs in a new man; with vip he holds a VIP of type 1 for a day. */
	private void signInMan(boolean vip) {
		String email = Backend.email("vipman");
		String id = server.addUser(email, Backend.PASSWORD, "小杰", "m");
		if (vip) {
			// The expiry is in seconds: the current time plus 86400, one day ahead.
			server.giveVip(id, 1, System.currentTimeMillis() / 1000 + 86400);
		}
		Backend.signIn(email);
	}

	private static ListView list(VipPhotoChannelsActivity activity) {
		// The ListView sits inside the pull-to-refresh container, which is the view with this id.
		return ((VipPullToRefreshListView) activity.findViewById(R.id.vip_photo_channel_layout_container)).getList();
	}

	/** Starts the channel list and waits for its first page (the footer row is counted). */
	private VipPhotoChannelsActivity openList(final int rows) throws Exception {
		final VipPhotoChannelsActivity activity = Robolectric.buildActivity(VipPhotoChannelsActivity.class).setup().get();
		// Both conditions are needed, because the adapter is null until the first page arrives.
		// For example, a count of 3 means two channels plus the footer.
		Backend.waitUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == rows);
		return activity;
	}

	@Test
	public void listsTheChannelsOfTheUsersTypeRefreshesAndMarksThemSeen() throws Exception {
		signInMan(false);
		// The badge is set to "1" first, so that reading "0" afterwards shows the screen cleared
		// it.
		PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "1");
		final VipPhotoChannelsActivity activity = openList(3);
		final ListView list = list(activity);

		assertEquals(activity.getString(R.string.vip_photo_channel),
				((TextView) activity.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
		// The men's channels, newest first, each with its cover.
		assertEquals("都市丽人", ((VipPhotoChannel) list.getItemAtPosition(0)).getName());
		assertEquals("清新写真", ((VipPhotoChannel) list.getItemAtPosition(1)).getName());
		final ImageView cover = (ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.listitem_vip_photo_channel_layout_cover_imageview);
		Backend.waitUntil(() -> cover.getDrawable() != null);

		// Opening the list clears the badge and keeps the newest channel for the start-up count.
		assertEquals("0", PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_NEW"));
		// Asking the count task with the stored since id and type "1" must report 0 new channels.
		// This shows the stored id is the newest for that type.
		assertEquals("2", PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_SINCE_ID"));
		VipPhotosNewChannelCountTask count = new VipPhotosNewChannelCountTask();
		count.setType("1");
		count.setSinceId(PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_SINCE_ID"));
		count.run();
		assertEquals(0, count.getResponse().asJsonObject().getInt("new_channel_count"));

		// "More" asks for page 2, which is empty: nothing is added and the footer says so.
		final TextView more = (TextView) activity.findViewById(R.id.listitem_footer_layout_more_textview);
		more.performClick();
		Backend.waitUntil(() -> activity.getString(R.string.no_more_info).equals(more.getText().toString()));
		// Still 3 rows, so an empty page adds nothing.
		assertEquals(3, list.getAdapter().getCount());

		// Pulling down and letting go loads page 1 again into a new list.
		final ListAdapter before = list.getAdapter();
		// Calls the state callback directly instead of simulating a drag, with the container as
		// the source.
		activity.onChangeState((VipPullToRefreshListView) activity.findViewById(R.id.vip_photo_channel_layout_container), 3);
		// A reload installs a new adapter, so the wait compares by identity and not by count.
		Backend.waitUntil(() -> list.getAdapter() != before);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aVipOpensTheChannelHeTaps() throws Exception {
		signInMan(true);
		VipPhotoChannelsActivity activity = openList(3);
		ListView list = list(activity);

		// Row 1 is the channel "清新写真" with id "1". Both values must travel as extras to the photo
		// screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VipPhotoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra(VipPhotoActivity.EXTRA_CHANNEL_ID));
		assertEquals("清新写真", started.getStringExtra(VipPhotoActivity.EXTRA_CHANNEL_NAME));
	}

	@Test
	public void aUserWithoutVipIsOfferedTheVipInstead() throws Exception {
		signInMan(false);
		VipPhotoChannelsActivity activity = openList(3);
		ListView list = list(activity);

		// The tapped row is the first channel, but the dialog appears instead of the photo screen
		// because the user holds no VIP.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.vip_user_only), shadowOf(dialog).getMessage().toString());
		// The negative button, not the positive one, leads to the VIP purchase screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work posted by the button click, so the started activity is recorded before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aGuestIsAskedToSignIn() throws Exception {
		// setUp only starts the server, so no one is signed in and the list is not waited for.
		VipPhotoChannelsActivity activity = Robolectric.buildActivity(VipPhotoChannelsActivity.class).setup().get();
		ListView list = list(activity);

		// The tap comes before any page loads, using whatever child is at position 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The sign-in dialog is recognised by its tv3 view, and no activity may have started.
		assertNotNull(dialog.findViewById(R.id.tv3));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}

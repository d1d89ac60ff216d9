/*
 * Tests the notification screen for Ann. In setUp, Bob follows her, winks and sends her a gift,
 * which leaves her three unread notifications, and Ann is signed in again. fetch() runs the unread
 * task and passes the result to ViewUtil.refreshNotifyButton, which sets the badge and stores the
 * notifications. Each screen test calls fetch() before building the activity, which lists the
 * stored notifications. The tests cover badge counts, opening a notification by its type, the
 * unread and all lists, long-press delete and clearing everything.
 */
package com.zalverel.app.module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.Touches;
import com.zalverel.app.framework.provider.NotificationManager;
import com.zalverel.app.framework.utils.ViewUtil;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.zone.activity.ZoneActivity;
import com.zalverel.app.module.zone.task.FriendshipsCreateTask;
import com.zalverel.app.module.zone.task.GiftsSendTask;
import com.zalverel.app.module.zone.task.MessagesSendWinkTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

	private FansbookServer server;
	private String annEmail;
	private String bobEmail;
	private String ann;
	private String bob;

	@Before
	public void bobFollowsWinksAndSendsAGiftToAnn() throws Exception {
		server = Backend.start();
		annEmail = Backend.email("ann");
		bobEmail = Backend.email("bob");
		ann = server.addUser(annEmail, Backend.PASSWORD, "Ann", "f");
		bob = server.addUser(bobEmail, Backend.PASSWORD, "Bob", "m");
		// The gift costs coins, so Bob is funded first, and the 200 status confirms the gift was
		// accepted.
		server.giveCoins(bob, 100);
		Backend.signIn(bobEmail);
		FriendshipsCreateTask follow = new FriendshipsCreateTask();
		follow.setUserId(ann);
		follow.run();
		MessagesSendWinkTask wink = new MessagesSendWinkTask();
		wink.setReceiverId(ann);
		wink.run();
		GiftsSendTask gift = new GiftsSendTask();
		gift.setId("1");
		gift.setReceiverId(ann);
		gift.run();
		assertEquals(200, gift.getResponse().getStatusCode());
		// Ann is signed in again so that later fetches and screens are hers.
		Backend.signIn(annEmail);
	}

	/** Fetches the unread notifications and stores them as the main screen does on its return. */
	private void fetch(TextView badge) {
		NotificationsUnreadTask unread = new NotificationsUnreadTask();
		unread.run();
		// Stores the fetched notifications under Ann's id and sets the badge to their count.
		ViewUtil.refreshNotifyButton(badge, ann, Notification.constructNotifications(unread.getResponse().asJsonObject()));
	}

	private static String type(ListView list, int position) {
		return ((Notification) list.getAdapter().getItem(position)).getType();
	}

	@Test
	public void eventsOfAnotherUserArriveOnceAndSetTheBadge() throws Exception {
		TextView badge = new TextView(RuntimeEnvironment.getApplication());
		fetch(badge);
		// Follow, wink and gift give a badge of 3, made visible.
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		Backend.signIn(bobEmail);
		MessagesSendWinkTask wink = new MessagesSendWinkTask();
		wink.setReceiverId(ann);
		wink.run();
		Backend.signIn(annEmail);
		fetch(badge);
		// The second fetch adds only the new wink, 3 + 1 = 4, and the store holds four for Ann
		// rather than duplicates.
		assertEquals("4", badge.getText().toString());
		assertEquals(4, NotificationManager.getInstance().getNotifications(ann, true).size());
	}

	@Test
	public void theUnreadListOpensEachByTypeAndAllKeepsTheReadOnes() throws Exception {
		fetch(new TextView(RuntimeEnvironment.getApplication()));
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.notification_layout_notifications_listview);
		assertEquals(3, list.getAdapter().getCount());
		// The first unread row is type "3", and opening it starts GoldCoinActivity.
		assertEquals("3", type(list, 0));

		list.performItemClick(null, 0, 0);
		assertEquals(GoldCoinActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// An opened notification leaves the unread list, 3 becoming 2.
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// The two remaining types arrive in either order, and each opens Bob's zone through
			// the extra_user_id extra.
			assertTrue(type(list, 0).equals("4") || type(list, 0).equals("6"));
			list.performItemClick(null, 0, 0);
			Intent zone = shadowOf(screen).getNextStartedActivity();
			assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
			assertEquals(bob, zone.getStringExtra("extra_user_id"));
		}
		assertEquals(0, list.getAdapter().getCount());

		TextView right = (TextView) screen.findViewById(R.id.sdk_title_bar_btn_right);
		right.performClick();
		// The title bar's right button switches to the full list, which still holds all three read
		// notifications.
		assertEquals(screen.getString(R.string.unreaded), right.getText().toString());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void openingOneFromTheAllListMarksItRead() throws Exception {
		fetch(new TextView(RuntimeEnvironment.getApplication()));
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.notification_layout_notifications_listview);
		TextView right = (TextView) screen.findViewById(R.id.sdk_title_bar_btn_right);
		right.performClick();
		// One notification is opened from the full list, and switching back to unread leaves 2, so
		// opening it from there also marked it read.
		list.performItemClick(null, 0, 0);
		right.performClick();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aLongPressDeletesOnlyThatNotification() throws Exception {
		fetch(new TextView(RuntimeEnvironment.getApplication()));
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.notification_layout_notifications_listview);
		// Idling lays out the list, so its first child row exists.
		shadowOf(Looper.getMainLooper()).idle();
		Notification first = (Notification) list.getAdapter().getItem(0);

		View row = list.getChildAt(0);
		// A long press on the first row offers deletion and starts no activity.
		Touches.longPress(list, row);
		assertNull("a long-press opens nothing", shadowOf(screen).getNextStartedActivity());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The delete runs in the background; its success toast is the delete label followed by the
		// success label.
		Backend.waitUntil(() -> (screen.getString(R.string.delete_notification) + screen.getString(R.string.success))
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, NotificationManager.getInstance().getNotifications(ann, true).size());
		// Both notifications left in the store differ from the deleted one.
		for (Notification left : NotificationManager.getInstance().getNotifications(ann, true)) {
			assertTrue(!left.getId().equals(first.getId()));
		}
	}

	@Test
	public void clearAllFromTheMenuAndNothingLeftToClear() throws Exception {
		fetch(new TextView(RuntimeEnvironment.getApplication()));
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.notification_layout_notifications_listview);
		// Menu item 0 clears all notifications after confirmation.
		shadowOf(screen).clickMenuItem(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> (screen.getString(R.string.delete_notification) + screen.getString(R.string.success))
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(NotificationManager.getInstance().getNotifications(ann, true).isEmpty());

		// A second clear with nothing stored shows no_notifications_to_clean once the main looper
		// has run the posted work.
		shadowOf(screen).clickMenuItem(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.no_notifications_to_clean), ShadowToast.getTextOfLatestToast());
	}

}

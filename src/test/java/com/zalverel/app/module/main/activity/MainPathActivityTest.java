/*
 * Tests MainPathActivity, the host screen with a slide-out menu. It embeds a channel in
 * path_container_layout, shows the user in a menu header and slides the content by changing its
 * left margin. channel() reaches the embedded window, touch() builds events that share one down
 * time, and contentMargin() reads the slide offset. back() sends a back key down, and
 * nextStarted() pops the next started intent. setUp resets the static isMenuShow and sets a
 * network location, so each test starts with the menu closed. tearDown settles background work.
 */
package com.zalverel.app.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.EmbeddedActivities;
import com.zalverel.app.R;
import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.activity.RegisterActivity;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.chatting.MessagesSendTextTask;
import com.zalverel.app.module.fans.FriendsActivity;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.notification.NotificationActivity;
import com.zalverel.app.module.settings.SettingsActivity;
import com.zalverel.app.module.settings.SuggestionFeedbacksActivity;
import com.zalverel.app.module.zone.activity.AlbumDetailActivity;
import com.zalverel.app.module.zone.activity.MyGiftActivity;
import com.zalverel.app.module.zone.activity.PublishStatusActivity;
import com.zalverel.app.module.zone.activity.ZoneActivity;
import com.zalverel.app.module.zone.task.FriendshipsCreateTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class MainPathActivityTest {

	private FansbookServer mServer;
	private MainPathActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		EmbeddedActivities.enable();
		// isMenuShow is static, so an open menu from an earlier test would otherwise carry into
		// this one.
		MainPathActivity.isMenuShow = false;
		Users.locateByNetwork(31.23, 121.47);
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	@Test
	public void opensWithTheFansChannelAndTheUserAndItsMenuSlidesWithTheTitleButtonAndBack() throws Exception {
		String email = Backend.signIn(mServer, "xiaolu", "m");
		// giveAvatar signs in again, so the cached user already has the avatar when the screen is
		// built.
		Users.giveAvatar(email);
		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();

		// The nearby radio button only exists in the fans channel, which shows the screen opened
		// on fans.
		assertNotNull(channel().findViewById(R.id.fans_layout_nearby_radiobutton));
		assertEquals("xiaolu", ((TextView) mActivity.findViewById(R.id.txvUserName)).getText().toString());
		// The user was created as "m", so the header shows the path_boy drawable.
		assertEquals(R.drawable.path_boy, shadowOf(((ImageView) mActivity.findViewById(R.id.imgUserSex))
				.getDrawable()).getCreatedFromResId());
		// On start, the screen copies the user's avatar into preferences under "user_avatar".
		assertEquals(UserManager.getInstance().getUser().getAvatar(),
				PreferenceUtil.getInstance().getString("user_avatar"));

		View titleButton = channel().findViewById(R.id.sdk_title_bar_btn_left);
		// A down and an up at the same x with no move in between is a tap on the title bar's left
		// button, which opens the menu.
		touch(titleButton, MotionEvent.ACTION_DOWN, 10);
		touch(titleButton, MotionEvent.ACTION_UP, 10);
		// The menu width is read after layout; a width of 0 would make the margin wait pass with
		// the menu still closed.
		final int menuWidth = mActivity.findViewById(R.id.path_right_layout).getWidth();
		assertTrue(menuWidth > 0);
		// The slide is animated, so the test waits until the content's left margin equals the menu
		// width.
		Backend.waitUntil(() -> contentMargin() == menuWidth);
		assertTrue(MainPathActivity.isMenuShow);

		// With the menu open, back closes it, and no exit dialog appears.
		back();
		Backend.waitUntil(() -> contentMargin() == 0);
		assertFalse(MainPathActivity.isMenuShow);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the menu closed, back asks for confirmation instead of finishing the activity.
		back();
		assertEquals(mActivity.getString(R.string.sdk_exit_app_tips),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(mActivity.isFinishing());
	}

	@Test
	public void aGuestIsNamedGuestAndADragToTheRightOpensTheMenu() throws Exception {
		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();
		assertEquals(mActivity.getString(R.string.guest_label),
				((TextView) mActivity.findViewById(R.id.txvUserName)).getText().toString());

		View titleButton = channel().findViewById(R.id.sdk_title_bar_btn_left);
		touch(titleButton, MotionEvent.ACTION_DOWN, 10);
		// Moves at x = 40, 70, … 400, thirteen in all, form a rightward drag that ends in an up at
		// 400.
		for (int x = 40; x <= 400; x += 30) {
			touch(titleButton, MotionEvent.ACTION_MOVE, x);
		}
		touch(titleButton, MotionEvent.ACTION_UP, 400);
		final int menuWidth = mActivity.findViewById(R.id.path_right_layout).getWidth();
		Backend.waitUntil(() -> contentMargin() == menuWidth);
		assertTrue(MainPathActivity.isMenuShow);
	}

	@Test
	public void theMenuRowsTheHeaderAndTheButtonsOpenTheirScreensForAUser() throws Exception {
		Users.giveAvatar(Backend.signIn(mServer, "menu", "f"));
		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();

		ListView menu = (ListView) mActivity.findViewById(R.id.path_left_meun_listview);
		// Menu rows in adapter order; each row must start the activity at the same index.
		Class<?>[] rows = { AlbumDetailActivity.class, FriendsActivity.class, MyGiftActivity.class,
				GoldCoinActivity.class, SettingsActivity.class, SuggestionFeedbacksActivity.class };
		assertEquals(rows.length, menu.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			menu.performItemClick(null, i, i);
			assertEquals(rows[i].getName(), nextStarted());
		}
		// The header's user row, avatar and arrow all open ZoneActivity.
		for (int id : new int[] { R.id.path_left_user_info, R.id.imgUserAvatar, R.id.imgArrow }) {
			mActivity.findViewById(id).performClick();
			assertEquals(ZoneActivity.class.getName(), nextStarted());
		}

		mActivity.findViewById(R.id.main_layout_notify_btn).performClick();
		ShadowActivity.IntentForResult bell = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(NotificationActivity.class.getName(), bell.intent.getComponent().getClassName());
		// The bell opens notifications for a result with request code 0; the upload button uses
		// request code 6.
		assertEquals(0, bell.requestCode);
		mActivity.findViewById(R.id.main_layout_upload_helper_btn).performClick();
		ShadowActivity.IntentForResult upload = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(PublishStatusActivity.class.getName(), upload.intent.getComponent().getClassName());
		assertEquals(6, upload.requestCode);
	}

	@Test
	public void aGuestGetsTheLoginTipFromTheMenuAndTheAvatarAndCanSignUpOrLogIn() throws Exception {
		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();

		((ListView) mActivity.findViewById(R.id.path_left_meun_listview)).performItemClick(null, 1, 1);
		// A guest tapping menu row 1 gets the login tip, recognised by its tv3 view.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertNotNull(tip.findViewById(R.id.tv3));
		mActivity.findViewById(R.id.imgUserAvatar).performClick();
		// Tapping the avatar shows a second tip dialog rather than reusing the first, and neither
		// tap starts an activity.
		assertNotSame(tip, ShadowDialog.getLatestDialog());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv3));
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		// Guests get the sign-up and login buttons, each starting its own screen.
		mActivity.findViewById(R.id.main_layout_signup_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted());
		mActivity.findViewById(R.id.main_layout_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void theStartSyncsTheUserTheLocationUnreadNotificationsAndMessagesAndNewVipChannels() throws Exception {
		String email = Backend.email("sync");
		// The writer follows this account and sends it one message while it is not signed in,
		// leaving one unread notification and one unread message.
		String id = mServer.addUser(email, Backend.PASSWORD, "sync", "m");
		Backend.signIn(mServer, "writer", "f");
		FriendshipsCreateTask follow = new FriendshipsCreateTask();
		follow.setUserId(id);
		follow.run();
		MessagesSendTextTask message = new MessagesSendTextTask();
		message.setReceiverId(id);
		message.setText("你好");
		message.run();
		Backend.signIn(email);
		// VIP type 1 is granted on the server after sign-in, so only the start sync can bring it
		// into the cached user.
		mServer.giveVip(id, 1, System.currentTimeMillis() / 1000 + 3600);

		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();
		Backend.waitUntil(() -> UserManager.getInstance().getUser().vipType == 1);
		final TextView notifyCount = (TextView) mActivity.findViewById(R.id.main_layout_notify_unread_count);
		Backend.waitUntil(() -> notifyCount.getVisibility() == View.VISIBLE);
		assertEquals("1", notifyCount.getText().toString());
		Backend.waitUntil(() -> MessageManager.getInstance().checkoutUnreadCount() == 1);
		ListView menu = (ListView) mActivity.findViewById(R.id.path_left_meun_listview);
		// Menu row 1 carries the unread message badge, fed from MessageManager's count.
		TextView friendsBadge = (TextView) menu.getAdapter().getView(1, null, menu)
				.findViewById(R.id.griditem_main_layout_unread_message_count_textview);
		assertEquals(View.VISIBLE, friendsBadge.getVisibility());
		assertEquals("1", friendsBadge.getText().toString());
		// The channel sync stores "1" under VIP_PHOTO_CHANNEL_NEW.
		Backend.waitUntil(() -> "1".equals(PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_NEW")));

		// Polls the server until it holds the device's network location; "has" guards the reads
		// before any location is uploaded, and 1e-6 allows for floating-point loss.
		Backend.waitUntil(() -> {
			UsersShowTask show = new UsersShowTask();
			show.run();
			JSONObject me = show.getResponse().asJsonObject();
			return me.has("lat") && Math.abs(me.getDouble("lat") - 31.23) < 1e-6
					&& Math.abs(me.getDouble("lng") - 121.47) < 1e-6;
		});
	}

	/** The embedded channel's window: a root namespace that the activity's findViewById skips. */
	private View channel() {
		// The embedded channel's window is the container's first child.
		return ((ViewGroup) mActivity.findViewById(R.id.path_container_layout)).getChildAt(0);
	}

	private String nextStarted() {
		return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
	}

	private int contentMargin() {
		// The content's left margin is the slide offset: 0 when closed, the menu width when open.
		return ((RelativeLayout.LayoutParams) mActivity.findViewById(R.id.path_left_layout)
				.getLayoutParams()).leftMargin;
	}

	/** The key goes down on the activity's window (its release goes to the window then in focus). */
	private void back() {
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Shared by every event of one gesture: an ACTION_DOWN records it, and later moves and ups
	 * reuse it as their down time.
	 */
	private static long sDownTime;

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			sDownTime = now;
		}
		// y is fixed at 10 and the meta state at 0; only x and the action vary.
		MotionEvent event = MotionEvent.obtain(sDownTime, now, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		// The event is returned to the pool once dispatched, so it must not be used again.
		event.recycle();
	}
}

package com.zalverel.app.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.EmbeddedActivities;
import com.zalverel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class MainPathActivityTest {

	private FansbookServer mServer;
	private MainPathActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		EmbeddedActivities.enable();
		MainPathActivity.isMenuShow = false;
		Users.locateByNetwork(31.23, 121.47);
	}

	@Test
	public void opensWithTheFansChannelAndTheUserAndItsMenuSlidesWithTheTitleButtonAndBack() throws Exception {
		String email = Backend.email("path");
		mServer.addUser(email, Backend.PASSWORD, "小路", "m");
		Backend.signIn(email);
		mActivity = Robolectric.buildActivity(MainPathActivity.class).setup().get();

		assertNotNull(channel().findViewById(R.id.fans_layout_nearby_radiobutton));
		assertEquals("小路", ((TextView) mActivity.findViewById(R.id.txvUserName)).getText().toString());
		assertEquals(email, ((TextView) mActivity.findViewById(R.id.txvUserAge)).getText().toString());

		View titleButton = channel().findViewById(R.id.sdk_title_bar_btn_left);
		touch(titleButton, MotionEvent.ACTION_DOWN, 10);
		touch(titleButton, MotionEvent.ACTION_UP, 10);
		final int menuWidth = mActivity.findViewById(R.id.path_right_layout).getWidth();
		assertTrue(menuWidth > 0);
		Backend.waitUntil(() -> contentMargin() == menuWidth);
		assertTrue(MainPathActivity.isMenuShow);

		back();
		Backend.waitUntil(() -> contentMargin() == 0);
		assertFalse(MainPathActivity.isMenuShow);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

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
		for (int x = 40; x <= 400; x += 30) {
			touch(titleButton, MotionEvent.ACTION_MOVE, x);
		}
		touch(titleButton, MotionEvent.ACTION_UP, 400);
		final int menuWidth = mActivity.findViewById(R.id.path_right_layout).getWidth();
		Backend.waitUntil(() -> contentMargin() == menuWidth);
		assertTrue(MainPathActivity.isMenuShow);
	}

	/** The embedded channel's window: a root namespace that the activity's findViewById skips. */
	private View channel() {
		return ((ViewGroup) mActivity.findViewById(R.id.path_container_layout)).getChildAt(0);
	}

	private int contentMargin() {
		return ((RelativeLayout.LayoutParams) mActivity.findViewById(R.id.path_left_layout)
				.getLayoutParams()).leftMargin;
	}

	/** The key goes down on the activity's window (its release goes to the window then in focus). */
	private void back() {
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static long sDownTime;

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			sDownTime = now;
		}
		MotionEvent event = MotionEvent.obtain(sDownTime, now, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}

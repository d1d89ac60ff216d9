/*
 * Exercises the blacklist screen against the stub server: paging with the footer "more" row,
 * opening a blocked user's zone, pull-to-refresh, the empty state, removing one user by long press
 * and clearing everyone with the title-bar button. setUp creates and signs in a fresh account
 * before each test. Each test then fills the blacklist through block and only afterwards builds
 * the screen through start, so the first load already sees those entries. The helpers users, user
 * and more all read through the list's adapter, which places one footer row after the user rows.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.view.PullToRefreshListView;
import com.zalverel.app.module.zone.activity.ZoneActivity;
import com.zalverel.app.module.zone.task.BlaskListAddTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

	private FansbookServer mServer;
	private BlackListActivity mActivity;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		String email = Backend.email("blacklist");
		mServer.addUser(email, Backend.PASSWORD, "blacklist", "m");
		Backend.signIn(email);
	}

	@Test
	public void moreAppendsTheNextPageAndARowOpensThatUsersZone() throws Exception {
		// With 25 blocked users the first load shows 20. The first "more" appends the remaining 5.
		// The second finds nothing, so the footer switches to the no-more text and the count stays
		// at 25.
		block(25);
		start();
		Backend.waitUntil(() -> users() == 20);
		User first = user(0);

		more().performClick();
		Backend.waitUntil(() -> users() == 25);
		// The first row is unchanged after the append, which shows that "more" adds rows at the
		// end rather than replacing the page.
		assertEquals(first.getId(), user(0).getId());
		more().performClick();
		Backend.waitUntil(() -> mActivity.getString(R.string.no_more_info).equals(more().getText().toString()));
		assertEquals(25, users());

		// Position 24 is the last user row (rows 0 to 24). The footer sits at 25.
		mList.performItemClick(null, 24, 0);
		Intent zone = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(user(24).getId(), ((User) zone.getSerializableExtra("extra_user")).getId());
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception {
		block(1);
		start();
		Backend.waitUntil(() -> users() == 1);
		// A second entry is added after the first load, so the count can only reach 2 if the
		// screen fetches the list again.
		block(1);

		PullToRefreshListView container = (PullToRefreshListView) mActivity
				.findViewById(R.id.pull_to_refresh_view_layout_container);
		// The drag is three times the refresh header height, scaled by the display density. With a
		// height of 50 at density 1 it is 150, so the finger goes down at 100, moves to 175, then
		// to 250, and is lifted there.
		float distance = 3 * container.mCurRefreshViewHeight * container.getResources().getDisplayMetrics().density;
		touch(container, MotionEvent.ACTION_DOWN, 100);
		touch(container, MotionEvent.ACTION_MOVE, 100 + distance / 2);
		touch(container, MotionEvent.ACTION_MOVE, 100 + distance);
		touch(container, MotionEvent.ACTION_UP, 100 + distance);
		Backend.waitUntil(() -> users() == 2);
	}

	@Test
	public void anEmptyListShowsItsLabelAndNoClearButton() throws Exception {
		start();
		Backend.waitUntil(() -> mActivity.getString(R.string.no_more_info).equals(more().getText().toString()));
		TextView empty = (TextView) mActivity.findViewById(R.id.pull_to_refresh_view_layout_list_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(mActivity.getString(R.string.black_list_label_empty), empty.getText().toString());
		assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.sdk_title_bar_btn_right).getVisibility());
	}

	@Test
	public void aLongPressRemovesThatUserOnly() throws Exception {
		block(2);
		start();
		Backend.waitUntil(() -> users() == 2);
		String kept = user(1).getId();
		// With two users, position 2 is the footer. Its long press must return false, meaning it
		// is not handled.
		assertFalse("the footer is no user", mList.getOnItemLongClickListener().onItemLongClick(mList, null, 2, 0));

		// A long press on a user row is consumed and opens a confirmation dialog, which confirm
		// accepts.
		assertTrue(mList.getOnItemLongClickListener().onItemLongClick(mList, null, 0, 0));
		confirm();
		Backend.waitUntil(() -> users() == 1);
		assertEquals(mActivity.getString(R.string.black_list_destroy_success), ShadowToast.getTextOfLatestToast());
		assertEquals(kept, user(0).getId());
	}

	@Test
	public void theClearButtonRemovesEveryone() throws Exception {
		block(3);
		start();
		Backend.waitUntil(() -> users() == 3);

		// The right title-bar button is the clear-all action, and it also asks for confirmation.
		mActivity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		confirm();
		Backend.waitUntil(() -> users() == 0);
		assertEquals(mActivity.getString(R.string.black_list_all_destroy_success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.pull_to_refresh_view_layout_list_empty).getVisibility());
	}

	/** Puts new users on the signed-in user's blacklist, as the zone screen does. */
	private void block(int count) {
		// Each pass adds a separate server user with a numbered nickname and blocks it as the
		// signed-in user. Requiring status 200 stops the test right away if a block fails, rather
		// than later in a wait.
		for (int i = 0; i < count; i++) {
			BlaskListAddTask task = new BlaskListAddTask();
			task.setUserId(mServer.addUser(Backend.email("blocked"), Backend.PASSWORD, "blocked" + i, "f"));
			task.run();
			assertEquals(200, task.getResponse().getStatusCode());
		}
	}

	private void start() {
		// Must run after block, because the activity loads the blacklist as it is built.
		mActivity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		mList = ((PullToRefreshListView) mActivity.findViewById(R.id.pull_to_refresh_view_layout_container)).getList();
	}

	/** Rows of users: the list's adapter also counts the "more" footer. */
	private int users() {
		// For example, 25 users plus the footer give an adapter count of 26, so this returns 25.
		// An empty list gives 0.
		return mList.getAdapter().getCount() - 1;
	}

	private User user(int position) {
		return (User) mList.getItemAtPosition(position);
	}

	private TextView more() {
		ListAdapter adapter = mList.getAdapter();
		// The footer is the adapter's last position. Its text shows either the "more" label or the
		// no-more text.
		return (TextView) adapter.getView(adapter.getCount() - 1, null, mList)
				.findViewById(R.id.listitem_footer_layout_more_textview);
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, so the following waits
		// see the removal request already started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View view, int action, float y) {
		// The event is at x 50 with down and event times of 0. It is recycled after dispatch
		// because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}

/*
 * Pulls a PullToRefreshListView down by a chosen distance with a down, two moves and an up, and
 * checks the states it reports to its listener. A pull well past the refresh header ends in state
 * 3, which onRefreshComplete turns back to 0. A pull only just past the touch slop never reaches 3
 * and settles at 0.
 */
package com.zalverel.app.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView mView;
	/**
	 * Every state the view reports, in order; the tests read mainly the last one.
	 */
	private final ArrayList<Integer> mStates = new ArrayList<Integer>();

	@Before
	public void setUp() {
		mView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		mView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		mView.layout(0, 0, 480, 800);
		mView.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView container, int state) {
				mStates.add(state);
			}
		});
	}

	@Test
	public void pullPastHeaderAndReleaseRefreshesUntilComplete() {
		// Three header heights, scaled by the display density into pixels, so the pull clears the
		// header whatever the screen.
		pull(3 * mView.mCurRefreshViewHeight * mView.getResources().getDisplayMetrics().density);
		assertEquals(3, (int) mStates.get(mStates.size() - 1));

		mView.onRefreshComplete();
		assertEquals(0, (int) mStates.get(mStates.size() - 1));
	}

	@Test
	public void shortPullDoesNotRefresh() {
		// Four pixels past the touch slop: enough to count as a drag, far short of the header.
		pull(ViewConfiguration.get(mView.getContext()).getScaledTouchSlop() + 4);
		assertFalse(mStates.contains(3));
		assertEquals(0, (int) mStates.get(mStates.size() - 1));
	}

	/**
	 * Starts at y 100, moves halfway and then the full distance, and releases at the end point.
	 */
	private void pull(float distance) {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 100 + distance / 2);
		touch(MotionEvent.ACTION_MOVE, 100 + distance);
		touch(MotionEvent.ACTION_UP, 100 + distance);
	}

	private void touch(int action, float y) {
		// The time and x stay fixed at 0 and 50; only y moves.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
		mView.dispatchTouchEvent(event);
		event.recycle();
	}
}

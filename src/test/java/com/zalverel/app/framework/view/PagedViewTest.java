/*
 * Drives a PagedView of five text pages, measured and laid out at 480 by 800 so each page is 480
 * px wide. A listener records every callback as a string in call order. The tests compare that
 * record with what is expected for a direct jump and for a finger drag. scrollToPage changes the
 * scroll position at once, with nothing to wait for.
 */
package com.zalverel.app.framework.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagedViewTest {

	private PagedView mPager;
	/**
	 * Callback record, in the order the pager fires them: "prev->new" for a page change, "start"
	 * and "stop" for tracking.
	 */
	private final ArrayList<String> mCalls = new ArrayList<String>();

	@Before
	public void setUp() {
		final Context context = RuntimeEnvironment.getApplication();
		mPager = new PagedView(context);
		mPager.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(context);
				view.setText("page " + position);
				return view;
			}
		});
		// Without an exact measure and layout the pager has no width, and page offsets would all
		// be 0.
		mPager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		mPager.layout(0, 0, 480, 800);
		mPager.setOnPageChangeListener(new PagedView.OnPagedViewChangeListener() {
			@Override
			public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
				mCalls.add(previousPage + "->" + newPage);
			}

			@Override
			public void onStartTracking(PagedView pagedView) {
				mCalls.add("start");
			}

			@Override
			public void onStopTracking(PagedView pagedView) {
				mCalls.add("stop");
			}
		});
	}

	@Test
	public void scrollToPageShowsAndReportsThePage() {
		mPager.scrollToPage(3);
		// A direct jump fires a single change and no tracking callbacks.
		assertEquals("[0->3]", mCalls.toString());
		// Page 3 at 480 px per page gives 1440.
		assertEquals(3 * 480, mPager.getScrollX());
	}

	@Test
	public void dragToTheLeftMovesOnePage() {
		mPager.scrollToPage(1);
		// Drops the 0->1 entry left by moving to the start page.
		mCalls.clear();
		// The finger goes from x 400 to 100, 300 px to the left, over 300 ms.
		touch(MotionEvent.ACTION_DOWN, 400, 0);
		touch(MotionEvent.ACTION_MOVE, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		touch(MotionEvent.ACTION_UP, 100, 300);
		// Tracking starts and stops before the page change is reported, and the leftward drag
		// moves forward one page, from 1 to 2.
		assertEquals("[start, stop, 1->2]", mCalls.toString());
	}

	/**
	 * Sends one event at time ms with y fixed at 400, so the gesture is purely horizontal.
	 */
	private void touch(int action, float x, long time) {
		MotionEvent event = MotionEvent.obtain(0, time, action, x, 400, 0);
		mPager.dispatchTouchEvent(event);
		// MotionEvent.obtain takes from a shared pool, so each event goes back after dispatch.
		event.recycle();
	}
}

/*
 * Builds a two-column WaterFallListView over four items of heights 100, 50, 30 and 40. It checks
 * that each item lands in the column that is shortest when it is added, and that a click on an
 * item view reaches the list's OnItemClickListener with that item's adapter position.
 */
package com.zalverel.app.framework.view.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaterFallListViewTest {

	@Test
	public void itemsGoToTheShortestColumnAndTapsReportThePosition() {
		final Context context = RuntimeEnvironment.getApplication();
		// Item heights, set below as each view's minimum height.
		final int[] heights = { 100, 50, 30, 40 };
		// Keeps every view the adapter makes, so the test can find which column holds it.
		final View[] items = new View[heights.length];
		// The column count is a static field, so it is set before the list is created.
		WaterFallListView.DEFAULT_COLUMN_NUMBER = 2;
		WaterFallListView list = new WaterFallListView(context);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return heights.length;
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
				items[position] = new View(context);
				items[position].setMinimumHeight(heights[position]);
				return items[position];
			}
		});

		// 100 | 50, then 30 and 40 both join the second column (50 < 100, 80 < 100).
		assertNotSame(items[0].getParent(), items[1].getParent());
		assertSame(items[1].getParent(), items[2].getParent());
		assertSame(items[1].getParent(), items[3].getParent());

		// A one-element array, so the anonymous listener can write the tapped position back.
		final int[] tapped = { -1 };
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				tapped[0] = position;
			}
		});
		// Clicking the view itself, not calling performItemClick, checks that item views forward
		// clicks to the list.
		items[2].performClick();
		assertEquals(2, tapped[0]);
	}
}

/*
 * Test signs in a fresh VIP user, clears channel 2's waterfall cache and opens the waterfall
 * screen for that channel, waiting until its two photo cells appear. It then checks the title, the
 * hidden progress bar and the cache written after the load. Finally it taps the list footer to
 * load page 2 and checks that no cells are added. Cells are collected by the shared helper
 * VipPhotoListFragmentTest.cells.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.view.waterfall.WaterFallListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class WaterFallActivityTest {

	@Test
	public void loadsTheChannelKeepsARereadableCacheAndLoadsMore() throws Exception {
		FansbookServer server = Backend.start();
		String email = Backend.email("vipfall");
		String id = server.addUser(email, Backend.PASSWORD, "小林", "m");
		// The VIP expiry is given in Unix seconds, 86400 s (one day) from now, so the membership
		// is live for the whole test.
		server.giveVip(id, 1, System.currentTimeMillis() / 1000 + 86400);
		Backend.signIn(email);
		// Deleting the cache first means the cells come from the server load rather than from a
		// cache left by an earlier test.
		WaterFallCacheManager.getInstance().deleteWaterFallCache("2");

		Intent intent = new Intent().putExtra("CHANNEL_ID", "2").putExtra("CHANNEL_NAME", "都市丽人");
		final WaterFallActivity activity = Robolectric.buildActivity(WaterFallActivity.class, intent).setup().get();
		final WaterFallListView list = (WaterFallListView) activity.findViewById(R.id.mWaterFallListView);
		// cells fills the given list with the image cells it finds. Two matches the two photos
		// that the cache check below reads back for channel 2.
		Backend.waitUntil(() -> VipPhotoListFragmentTest.cells(list, new ArrayList<ImageView>()).size() == 2);
		assertEquals("都市丽人", ((TextView) activity.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.pbLoad).getVisibility());

		// The list is saved again after the load and reads back as the server sent it.
		ArrayList<VipPhoto> cached = WaterFallCacheManager.getInstance().getVipPhotoList("2");
		assertEquals(2, cached.size());
		assertEquals("5", cached.get(0).getId());
		assertEquals("2", cached.get(0).getChannelId());
		assertEquals("都市丽人", cached.get(0).getVipPhotoChannel().getName());
		assertTrue(cached.get(0).getUrl()[1].endsWith("/images/origin/vp5-2.png"));
		assertEquals("640", cached.get(0).getHeight()[1].getBig4());

		// Page 2 is empty: loading more adds nothing.
		list.getFooterView().performClick();
		// The footer progress bar is visible while page 2 is loading, so its leaving the visible
		// state marks the end of the request.
		Backend.waitUntil(() -> list.getFooterView().findViewById(R.id.xlistview_footer_progressbar)
				.getVisibility() != View.VISIBLE);
		assertEquals(2, VipPhotoListFragmentTest.cells(list, new ArrayList<ImageView>()).size());
	}
}

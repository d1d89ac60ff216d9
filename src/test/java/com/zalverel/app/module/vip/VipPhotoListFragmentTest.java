/*
 * Tests the VIP photo screen of channel "1" for a signed-in man holding a one-day VIP. It checks
 * the two-column waterfall, thumbnail sizes derived from photo dimensions, the long and series
 * markers, and the channel cache. It also checks that a refused refresh keeps the shown photos and
 * that the photos return after the screen is recreated. The helpers walk the view tree for imgPic
 * views and match a thumbnail by its String tag, which ends in the picture's file name.
 * openChannel is static, so other tests in this package can reuse it.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.manager.WaterFallCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class VipPhotoListFragmentTest {

	private FansbookServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		String email = Backend.email("vipfan");
		userId = server.addUser(email, Backend.PASSWORD, "阿飞", "m");
		server.giveVip(userId, 1, System.currentTimeMillis() / 1000 + 86400);
		Backend.signIn(email);
		// Deleting the channel's cache makes each test load from the server, and lets the final
		// checks show that the screen wrote the cache itself.
		WaterFallCacheManager.getInstance().deleteWaterFallCache("1");
	}

	/** The thumbnails shown, in view order. */
	static List<ImageView> cells(View view, List<ImageView> out) {
		// Depth-first in child order. The walk does not descend into an imgPic view, and non-group
		// views that are not thumbnails are skipped.
		if (view.getId() == R.id.imgPic) {
			out.add((ImageView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				cells(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The thumbnail of the picture with the given file name. */
	static ImageView cell(View view, String picture) {
		for (ImageView cell : cells(view, new ArrayList<ImageView>())) {
			// Every thumbnail must carry a String tag. A null tag throws here instead of being
			// skipped.
			if (((String) cell.getTag()).endsWith("/" + picture)) {
				return cell;
			}
		}
		// Fails the test when no shown thumbnail matches the file name.
		throw new AssertionError("no cell for " + picture);
	}

	static VipPhotoActivity openChannel(String id, String name) {
		Intent intent = new Intent().putExtra(VipPhotoActivity.EXTRA_CHANNEL_ID, id)
				.putExtra(VipPhotoActivity.EXTRA_CHANNEL_NAME, name);
		return Robolectric.buildActivity(VipPhotoActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheChannelInTwoColumnsSizedFromThePhotosAndCachesIt() throws Exception {
		final VipPhotoActivity activity = openChannel("1", "清新写真");
		final View list = activity.findViewById(R.id.mWaterFallListView);
		// Three thumbnails means the whole first page has been laid out.
		Backend.waitUntil(() -> cells(list, new ArrayList<ImageView>()).size() == 3);

		assertEquals("清新写真", ((TextView) activity.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
		// Thumbnails are the small size of the screen (small4 at 320 px), 158 px wide.
		ImageView tall = cell(list, "vp3-1.png");
		ImageView series = cell(list, "vp2-1.png");
		ImageView single = cell(list, "vp1-1.png");
		assertTrue(((String) tall.getTag()).contains("/images/small4/"));
		// The first two photos start the two columns.
		assertNotSame(tall.getParent().getParent().getParent(), series.getParent().getParent().getParent());
		// 480x720 scales to 158x237; 480x1200 would be 395 high and is capped at 240.
		assertEquals(158, series.getLayoutParams().width);
		// For example, 720 × 158 / 480 = 237, and 1200 × 158 / 480 = 395, which exceeds the cap of
		// 240.
		assertEquals(237, series.getLayoutParams().height);
		assertEquals(240, tall.getLayoutParams().height);
		// Long marker: the big size (1200) is higher than the screen; series: more than one picture.
		View tallCell = (View) tall.getParent();
		View seriesCell = (View) series.getParent();
		View singleCell = (View) single.getParent();
		assertEquals(View.VISIBLE, tallCell.findViewById(R.id.imgLong).getVisibility());
		assertEquals(View.VISIBLE, seriesCell.findViewById(R.id.imgSeries).getVisibility());
		assertEquals(View.INVISIBLE, singleCell.findViewById(R.id.imgSeries).getVisibility());
		// Waiting for a loaded image lets the screen's loading finish before the cache is checked.
		Backend.waitUntil(() -> single.getDrawable() != null);

		assertTrue(WaterFallCacheManager.getInstance().checkWaterFallCache("1"));
		// The cache holds the same three photos that are shown.
		assertEquals(3, WaterFallCacheManager.getInstance().getVipPhotoList("1").size());
	}

	@Test
	public void aRefusedRefreshToastsAndKeepsThePhotos() throws Exception {
		final VipPhotoActivity activity = openChannel("1", "清新写真");
		final View list = activity.findViewById(R.id.mWaterFallListView);
		Backend.waitUntil(() -> cells(list, new ArrayList<ImageView>()).size() == 3);

		// The VIP has run out: the server refuses the photos.
		server.giveVip(userId, 0, 0);
		// The right title-bar button requests the photos again. With the VIP expired the server
		// refuses, and the screen shows the network toast.
		activity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Backend.waitUntil(() -> activity.getString(R.string.sdk_error_network_unreachable)
				.equals(ShadowToast.getTextOfLatestToast()));
		// The three earlier thumbnails stay on screen after the refusal.
		assertEquals(3, cells(list, new ArrayList<ImageView>()).size());
	}

	@Test
	public void theChannelShowsAgainWhenTheSystemRecreatesTheScreen() throws Exception {
		Intent intent = new Intent().putExtra(VipPhotoActivity.EXTRA_CHANNEL_ID, "1")
				.putExtra(VipPhotoActivity.EXTRA_CHANNEL_NAME, "清新写真");
		// The controller is kept so the same activity can be recreated later.
		ActivityController<VipPhotoActivity> controller = Robolectric.buildActivity(VipPhotoActivity.class, intent).setup();
		View list = controller.get().findViewById(R.id.mWaterFallListView);
		Backend.waitUntil(() -> cells(list, new ArrayList<ImageView>()).size() == 3);

		// recreate builds a new activity instance, so the list is looked up again from it. The
		// photos must reappear there.
		final View again = controller.recreate().get().findViewById(R.id.mWaterFallListView);
		Backend.waitUntil(() -> cells(again, new ArrayList<ImageView>()).size() == 3);
	}
}

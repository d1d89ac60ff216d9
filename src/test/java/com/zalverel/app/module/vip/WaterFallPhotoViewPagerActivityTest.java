/*
 * Tests for the pager that shows a VIP channel's photos one picture per page, each run against the
 * stub server with a VIP user signed in by setUp. Two helpers open the pager.
 * openPhoto2FromALaterPage goes through the channel list, seeded with an older cached page, and
 * taps a photo appended by a later load. openPager starts the pager directly from a channel id and
 * photo URL with the cache cleared. Tests locate pages by their "n/count" counter text through
 * page, then cover the channel link, GIF display, the position returned by the full-screen viewer,
 * and the wallpaper preview and download entries of the "more" popup.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.MD5Util;
import com.zalverel.app.framework.view.MyViewPager;
import com.zalverel.app.framework.view.verticalviewpager.HorizontalViewPager;
import com.zalverel.app.framework.view.waterfall.WaterFallListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class WaterFallPhotoViewPagerActivityTest {

	/**
	 * Static so that the static helpers can build URLs on the server; setUp replaces it before
	 * each test.
	 */
	private static FansbookServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		String email = Backend.email("vipviewer");
		String id = server.addUser(email, Backend.PASSWORD, "阿强", "m");
		server.giveVip(id, 1, System.currentTimeMillis() / 1000 + 86400);
		Backend.signIn(email);
	}

	/** The page of the pager whose counter reads the given text. */
	static View page(ViewGroup pager, String counter) {
		// Matching on the counter text finds a page wherever it sits among the pager's children.
		// Children without a counter view are skipped, and a counter that no child shows fails the
		// test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			TextView text = (TextView) child.findViewById(R.id.txvCurrentPositionAndCount);
			if (text != null && counter.equals(text.getText().toString())) {
				return child;
			}
		}
		throw new AssertionError("no page " + counter);
	}

	/**
	 * Channel 1 (photos 3, 2, 1) opened with an older cache that holds photo 1 only; pulling up
	 * appends 3 and 2, and photo 2 is tapped.
	 */
	static WaterFallPhotoViewPagerActivity openPhoto2FromALaterPage() throws Exception {
		// Fetching page 3 with a count of 1 gives a response that, per the single-cell check
		// below, holds one photo. Storing that raw response as channel 1's cache makes the list
		// open on that photo alone.
		VipPhotosTask old = new VipPhotosTask();
		old.setChannelId("1");
		old.setCount("1");
		old.setPage("3");
		old.run();
		WaterFallCacheManager.getInstance().setWaterFallCache("1", old.getResponse().getResponseStr());
		VipPhotoActivity channel = VipPhotoListFragmentTest.openChannel("1", "清新写真");
		final WaterFallListView list = (WaterFallListView) channel.findViewById(R.id.mWaterFallListView);
		assertEquals(1, VipPhotoListFragmentTest.cells(list, new ArrayList<ImageView>()).size());
		// Tapping the footer loads more. Waiting for three cells shows that the two other photos
		// were appended after the cached one.
		list.getFooterView().performClick();
		Backend.waitUntil(() -> VipPhotoListFragmentTest.cells(list, new ArrayList<ImageView>()).size() == 3);

		((View) VipPhotoListFragmentTest.cell(list, "vp2-1.png").getParent().getParent()).performClick();
		// The tap makes the channel activity start the pager, and its intent is reused here to
		// build the pager as the app would.
		Intent intent = shadowOf(channel).getNextStartedActivity();
		return Robolectric.buildActivity(WaterFallPhotoViewPagerActivity.class, intent).setup().get();
	}

	/** Opens the pager straight on a photo of a channel, loading the channel from the server. */
	static WaterFallPhotoViewPagerActivity openPager(String channelId, String picture) throws Exception {
		WaterFallCacheManager.getInstance().deleteWaterFallCache(channelId);
		Intent intent = new Intent().putExtra("CHANNEL_ID", channelId)
				.putExtra("PHOTO_URL", server.getUrl() + "/images/big4/" + picture);
		final WaterFallPhotoViewPagerActivity pager = Robolectric
				.buildActivity(WaterFallPhotoViewPagerActivity.class, intent).setup().get();
		// pbLoadData stays visible until the channel has loaded, so the helper returns only once
		// the pages exist.
		Backend.waitUntil(() -> pager.findViewById(R.id.pbLoadData).getVisibility() != View.VISIBLE);
		return pager;
	}

	static HorizontalViewPager photos(WaterFallPhotoViewPagerActivity pager) {
		return (HorizontalViewPager) pager.findViewById(R.id.hvpPhoto);
	}

	@Test
	public void opensOnTheTappedPhotoOfALaterPageAndLeadsToItsChannel() throws Exception {
		WaterFallPhotoViewPagerActivity pager = openPhoto2FromALaterPage();
		HorizontalViewPager photos = photos(pager);

		// Photos 1, 3 and 2 (two pictures) make four pages; photo 2 starts on the third.
		assertEquals(2, photos.getCurrentItem());
		// Counters are one-based, so current item 2 shows "3/4".
		View page = page(photos, "3/4");
		assertEquals("花园", ((TextView) page.findViewById(R.id.txvTitle)).getText().toString());
		assertEquals("清新写真", ((TextView) page.findViewById(R.id.txvUserName)).getText().toString());

		// Item 3 is photo 2's second picture. Its avatar tap opens VipPhotoActivity with channel
		// 1's id and name.
		photos.setCurrentItem(3);
		page(photos, "4/4").findViewById(R.id.imgUserAvatar).performClick();
		Intent started = shadowOf(pager).getNextStartedActivity();
		assertEquals(VipPhotoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra(VipPhotoActivity.EXTRA_CHANNEL_ID));
		assertEquals("清新写真", started.getStringExtra(VipPhotoActivity.EXTRA_CHANNEL_NAME));
	}

	@Test
	public void showsAGifPageThroughTheWebView() throws Exception {
		// Channel 4 is loaded fresh and opened on its GIF, which is the second of the channel's
		// two pages, at item 1.
		WaterFallPhotoViewPagerActivity pager = openPager("4", "vp8-2.gif");
		HorizontalViewPager photos = photos(pager);
		assertEquals(1, photos.getCurrentItem());

		final WebView web = (WebView) page(photos, "2/2").findViewById(R.id.wvPhoto);
		// The GIF is saved in the image folder under the MD5 of its URL and shown through
		// loadDataWithBaseURL. After that call, the test checks that the HTML names the saved file
		// and that the file starts with the GIF signature.
		Backend.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		File gif = new File(ImageSDCard.IMAGE_PATH + "/" + MD5Util.getMD5(server.getUrl() + "/images/big4/vp8-2.gif") + ".gif");
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(gif.getAbsolutePath()));
		assertEquals("GIF8", new String(Files.readAllBytes(gif.toPath()), 0, 4, "US-ASCII"));
	}

	@Test
	public void theFullScreenViewReturnsToThePositionItReached() throws Exception {
		WaterFallPhotoViewPagerActivity pager = openPhoto2FromALaterPage();
		// Tapping the picture starts WaterFallPhotoViewActivity for a result, and the viewer opens
		// on the same index 2.
		page(photos(pager), "3/4").findViewById(R.id.imgPhoto).performClick();
		ShadowActivity.IntentForResult full = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(WaterFallPhotoViewActivity.class.getName(), full.intent.getComponent().getClassName());

		WaterFallPhotoViewActivity viewer = Robolectric.buildActivity(WaterFallPhotoViewActivity.class, full.intent)
				.setup().get();
		MyViewPager pages = (MyViewPager) viewer.findViewById(R.id.vPage);
		assertEquals(2, pages.getCurrentItem());
		// Moving the viewer to item 1 and pressing back finishes it with a result that carries
		// that position.
		pages.setCurrentItem(1);
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());

		// The viewer's result code and intent are handed to the pager by hand, and the pager then
		// moves to item 1.
		shadowOf(pager).receiveResult(full.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(1, photos(pager).getCurrentItem());
	}

	/** Opens the "more" popup of the pager. */
	static PopupWindow more(WaterFallPhotoViewPagerActivity pager) {
		pager.findViewById(R.id.btnMore).performClick();
		// Robolectric records shown popup windows on the application shadow, which is where the
		// latest one is read.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void previewsTheCurrentPhotoAsHomeAndLockScreenWallpaper() throws Exception {
		WaterFallPhotoViewPagerActivity pager = openPhoto2FromALaterPage();
		// Item 3 is photo 2's second picture, so the preview started below must receive vp2-2.png
		// and open on index 3.
		photos(pager).setCurrentItem(3);

		PopupWindow popup = more(pager);
		popup.getContentView().findViewById(R.id.txvPreview).performClick();
		ShadowActivity.IntentForResult home = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(WaterFallWallpaperPreviewActivity.class.getName(), home.intent.getComponent().getClassName());
		assertTrue(home.intent.getStringExtra("PHOTO_URL").endsWith("/images/big4/vp2-2.png"));
		WaterFallWallpaperPreviewActivity preview = Robolectric
				.buildActivity(WaterFallWallpaperPreviewActivity.class, home.intent).setup().get();
		MyViewPager pages = (MyViewPager) preview.findViewById(R.id.vPage);
		assertEquals(3, pages.getCurrentItem());
		assertEquals(R.drawable.preview, overlayOf(pages));

		// Back from the preview, the popup is still open.
		assertTrue(popup.isShowing());
		// The lock-screen entry starts the same preview activity. Only the overlay drawable
		// changes, from preview to preview_lock.
		popup.getContentView().findViewById(R.id.txvPreviewLock).performClick();
		Intent lock = shadowOf(pager).getNextStartedActivityForResult().intent;
		preview = Robolectric.buildActivity(WaterFallWallpaperPreviewActivity.class, lock).setup().get();
		assertEquals(R.drawable.preview_lock, overlayOf((MyViewPager) preview.findViewById(R.id.vPage)));
	}

	/** The overlay drawable the preview pages show. */
	static int overlayOf(ViewGroup pages) {
		// Only the first child page is inspected, and its overlay is identified by the resource it
		// was created from.
		ImageView overlay = (ImageView) pages.getChildAt(0).findViewById(R.id.imgPreview);
		return shadowOf(overlay.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void downloadsTheOriginalToTheDownloadFolderAndSaysSo() throws Exception {
		final WaterFallPhotoViewPagerActivity pager = openPager("2", "vp4-1.png");
		assertEquals(2, photos(pager).getCurrentItem());

		more(pager).getContentView().findViewById(R.id.txvDownload).performClick();
		// The download runs in the background, and a dialog naming the fansbook/download folder
		// appears when it ends.
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(String.format(pager.getString(R.string.save_file_success), "fansbook/download"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The saved file is the origin image, not the big4 one, named by the MD5 of its URL plus
		// .jpg. Bytes 1 to 3 of any PNG header spell "PNG".
		File file = new File(ImageSDCard.DOWNLOAD_PATH + "/" + MD5Util.getMD5(server.getUrl() + "/images/origin/vp4-1.png") + ".jpg");
		byte[] data = Files.readAllBytes(file.toPath());
		assertEquals("PNG", new String(data, 1, 3, "US-ASCII"));
		NotificationManager nm = (NotificationManager) pager.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download's progress is posted as notification 11, whose text ends as down_finish.
		assertEquals(pager.getString(R.string.down_finish),
				shadowOf(nm).getNotification(11).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void aDownloadThatEndsAfterThePagerClosedOnlyNotifies() throws Exception {
		final WaterFallPhotoViewPagerActivity pager = openPager("2", "vp4-1.png");
		more(pager).getContentView().findViewById(R.id.txvDownload).performClick();
		// Closing the pager right after starting the download makes the download end with no pager
		// on screen.
		pager.findViewById(R.id.btnBack).performClick();

		final String finished = pager.getString(R.string.down_finish);
		final NotificationManager nm = (NotificationManager) pager.getSystemService(Context.NOTIFICATION_SERVICE);
		Backend.waitUntil(() -> shadowOf(nm).getNotification(11) != null
				&& finished.equals(shadowOf(nm).getNotification(11).extras.getString(Notification.EXTRA_TEXT)));
		// No alert dialog is expected when the pager is gone. Notification 11 reaching down_finish
		// shows the download still completed.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Robolectric test that starts the stub backend and opens the wallpaper preview on one of its
 * images with preview type 1. It checks that the lock-screen overlay is shown, waits for the
 * wallpaper image to load, and checks that a tap on it finishes the activity.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewActivityTest {

	@Test
	public void showsThePhotoUnderTheLockScreenOverlayAndClosesOnATap() throws Exception {
		// The URL points into the stub server that Backend.start launches, so the image download
		// goes through it.
		String url = Backend.start().getUrl() + "/images/big4/vp1-1.png";
		Intent intent = new Intent().putExtra("PHOTO_URL", url).putExtra("PREVIEW_TYPE", 1);
		WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();

		ImageView overlay = (ImageView) activity.findViewById(R.id.imgPreview);
		assertEquals(R.drawable.preview_lock, shadowOf(overlay.getDrawable()).getCreatedFromResId());
		final ImageView wallpaper = (ImageView) activity.findViewById(R.id.imgWallpaper);
		// The photo loads asynchronously, so polling until the drawable is set makes the tap below
		// happen after the photo is shown.
		Backend.waitUntil(() -> wallpaper.getDrawable() != null);

		wallpaper.performClick();
		assertTrue(activity.isFinishing());
	}
}

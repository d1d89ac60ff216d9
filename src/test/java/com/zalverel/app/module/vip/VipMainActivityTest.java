/*
 * Checks the VIP main screen's title bar and its entry to the photo channels. The title comes from
 * the channel title extra, and without it falls back to a string resource. The new-channel badge
 * follows the "VIP_PHOTO_CHANNEL_NEW" preference: visible for "1" and gone for "0". Tapping the
 * photo channel entry starts the channel list.
 */
package com.zalverel.app.module.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipMainActivityTest {

	@Test
	public void opensAsAChannelWithItsBadgeAndEntersTheChannelList() {
		// The preference is written before the activity is built, because the badge is set up as
		// the screen is created.
		PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "1");
		Intent intent = new Intent().putExtra("com.thefansbook.intent.extra.CHANNEL_TITLE", "VIP专区");
		VipMainActivity activity = Robolectric.buildActivity(VipMainActivity.class, intent).setup().get();

		assertEquals("VIP专区", ((TextView) activity.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sdk_title_bar_img_new_channel).getVisibility());

		activity.findViewById(R.id.vip_photo_channel).performClick();
		assertEquals(VipPhotoChannelsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void badgeIsHiddenOnceTheChannelsWereSeenAndTheTitleFallsBack() {
		PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "0");
		// Without the title extra the title must fall back. The badge is GONE rather than
		// INVISIBLE, so it takes no space.
		VipMainActivity activity = Robolectric.buildActivity(VipMainActivity.class).setup().get();

		assertEquals(View.GONE, activity.findViewById(R.id.sdk_title_bar_img_new_channel).getVisibility());
		assertEquals(activity.getString(R.string.main_channel_coin),
				((TextView) activity.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
	}
}

/*
 * Checks the fans screen, which hosts child activities as tabs and switches them through radio
 * buttons. Each test reads the current child from the local activity manager. setUp starts the
 * backend and turns on tab embedding before any screen is built. tearDown lets background work
 * settle so loads started here cannot reach the next test.
 */
package com.zalverel.app.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.EmbeddedActivities;
import com.zalverel.app.R;
import com.zalverel.app.module.chatting.MainChattingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { EmbeddedActivities.RealTabActivity.class, EmbeddedActivities.RealTabHost.class,
		EmbeddedActivities.RealTabSpec.class })
public class FansActivityTest {

	private FansbookServer mServer;
	private FansActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		EmbeddedActivities.enable();
		// page is static, so without this reset a tab chosen in an earlier test would carry over
		// and the screen would not open on the nearby tab.
		FansActivity.page = 0;
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	@Test
	public void itsTabsAreNearbyTheChatListAndDiscoverAndTheRightButtonOpensTheNearbyFilter() throws Exception {
		Backend.signIn(mServer, "hub", "f");
		mActivity = Robolectric.buildActivity(FansActivity.class).setup().get();
		assertTrue(mActivity.getLocalActivityManager().getCurrentActivity() instanceof NearbyFansActivity);

		mActivity.findViewById(R.id.fans_layout_my_following_radiobutton).performClick();
		assertTrue(mActivity.getLocalActivityManager().getCurrentActivity() instanceof MainChattingActivity);
		mActivity.findViewById(R.id.fans_layout_recommend_radiobutton).performClick();
		assertTrue(mActivity.getLocalActivityManager().getCurrentActivity() instanceof FindActivity);
		// The right title-bar button is hidden on the discover tab and must be usable again after
		// going back to nearby.
		assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.sdk_title_bar_btn_right).getVisibility());

		mActivity.findViewById(R.id.fans_layout_nearby_radiobutton).performClick();
		assertTrue(mActivity.getLocalActivityManager().getCurrentActivity() instanceof NearbyFansActivity);
		mActivity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		// The filter dialog appears only after the main looper runs its pending work, so the
		// looper is idled before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnok));
	}

	@Test
	public void aGuestGetsTheLoginTipInsteadOfTheChatList() throws Exception {
		// There is no signIn here, so the screen opens as a guest. Tapping the following tab then
		// shows the login tip dialog, and the current child stays the nearby tab.
		mActivity = Robolectric.buildActivity(FansActivity.class).setup().get();
		mActivity.findViewById(R.id.fans_layout_my_following_radiobutton).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv3));
		assertTrue(mActivity.getLocalActivityManager().getCurrentActivity() instanceof NearbyFansActivity);
	}
}

/*
 * Exercises the discover screen's rows: the app-wall row, the VIP row for a plain member, a VIP
 * and a guest, and the mark on the VIP channels row. Started activities are read from the shadow's
 * next-started-activity queue and dialogs from the latest one shown, so each assertion checks what
 * the last click produced.
 */
package com.zalverel.app.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.goldcoin.VipActivity;
import com.zalverel.app.module.vip.VipPhotoChannelsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
	}

	@Test
	public void theAppWallRowOpensItsStandInAndTheVipRowOffersANonVipTheUpgrade() throws Exception {
		Backend.signIn(mServer, "finder", "m");
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();

		find.findViewById(R.id.rlapp).performClick();
		assertEquals(ContainerUmActivity.class.getName(),
				shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		// The started intent is only recorded, so the wall screen is built separately to check
		// that it titles itself with the fans_recommend string.
		ContainerUmActivity wall = Robolectric.buildActivity(ContainerUmActivity.class).setup().get();
		assertEquals(wall.getString(R.string.fans_recommend),
				((TextView) wall.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());

		find.findViewById(R.id.rlvip).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(find.getString(R.string.vip_user_only), shadowOf(offer).getMessage().toString());
		// For a non-VIP, the negative button of the vip_user_only dialog is the one that leads to
		// VipActivity. The start is only recorded after the main looper runs.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VipActivity.class.getName(),
				shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVipOpensTheChannelsAndAGuestGetsTheLoginTip() throws Exception {
		Backend.signIn(mServer, "vip", "f");
		// VIP is granted on the server until an hour from now, counted in seconds. Signing in
		// again by email loads the user with that status.
		mServer.giveVip(UserManager.getInstance().getUser().getId(), 1, System.currentTimeMillis() / 1000 + 3600);
		Backend.signIn(UserManager.getInstance().getUser().email);
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		find.findViewById(R.id.rlvip).performClick();
		assertEquals(VipPhotoChannelsActivity.class.getName(),
				shadowOf(find).getNextStartedActivity().getComponent().getClassName());

		// Clearing both the preferences and the user manager turns the same screen into a guest's.
		// The guest gets the login tip dialog and nothing is started.
		PreferenceUtil.getInstance().clear();
		UserManager.getInstance().clear();
		find.findViewById(R.id.rlvip).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv3));
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void theNewMarkShowsUntilTheChannelsAreSeen() throws Exception {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		assertEquals(View.VISIBLE, find.findViewById(R.id.ivRight).getVisibility());
		// The mark is read when the screen is built. After storing "0" under this key, a fresh
		// activity must hide it (GONE), where it showed before.
		PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "0");
		find = Robolectric.buildActivity(FindActivity.class).setup().get();
		assertEquals(View.GONE, find.findViewById(R.id.ivRight).getVisibility());
	}
}

/*
 * Tests MainActivity's channel grid. The flipper holds one page, a GridView with one cell per
 * entry of channel_list, each titled from channel_title_list at the same index. Channels are found
 * by name in channel_list, so the taps follow the array's order rather than fixed positions. A
 * signed-in user opens channels directly and has the start sync refresh the account. A guest gets
 * the login tip for album, but fans still opens. setUp starts the server and sets a network
 * location, and tearDown settles background work.
 */
package com.zalverel.app.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.module.fans.FansActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		Users.locateByNetwork(31.23, 121.47);
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	@Test
	public void theGridShowsTheChannelsATapOpensOneAndTheStartSyncRuns() throws Exception {
		Backend.signIn(mServer, "grid", "f");
		// VIP type 2 is granted on the server after sign-in, expiring an hour from now, so the
		// cached user lacks it until the start sync fetches the account again.
		mServer.giveVip(UserManager.getInstance().getUser().getId(), 2,
				System.currentTimeMillis() / 1000 + 3600);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewFlipper pages = (ViewFlipper) activity.findViewById(R.id.main_layout_flip_page);
		String[] channels = activity.getResources().getStringArray(R.array.channel_list);
		String[] titles = activity.getResources().getStringArray(R.array.channel_title_list);
		assertEquals(1, pages.getChildCount());
		GridView grid = (GridView) pages.getChildAt(0);
		ListAdapter cells = grid.getAdapter();
		assertEquals(channels.length, cells.getCount());
		// Cell 6 is a sample showing the grid's titles come from the title array at the same
		// index.
		assertEquals(titles[6], ((TextView) cells.getView(6, null, grid)
				.findViewById(R.id.griditem_main_layout_name_textview)).getText().toString());

		int fans = Arrays.asList(channels).indexOf("fans");
		// The view is null, and the position doubles as the item id.
		grid.performItemClick(null, fans, fans);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(FansActivity.class.getName(), opened.getComponent().getClassName());
		// The channel title travels to the opened screen in this extra.
		assertEquals(titles[fans], opened.getStringExtra("com.thefansbook.intent.extra.CHANNEL_TITLE"));

		// The login button is hidden once a user is signed in; the last wait confirms the start
		// sync stored VIP type 2.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_layout_login_btn).getVisibility());
		Backend.waitUntil(() -> UserManager.getInstance().getUser().vipType == 2);
	}

	@Test
	public void aGuestTappingAChannelThatNeedsAnAccountGetsTheLoginTipAndFansOpens() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) ((ViewFlipper) activity.findViewById(R.id.main_layout_flip_page)).getChildAt(0);
		List<String> channels = Arrays.asList(activity.getResources().getStringArray(R.array.channel_list));
		int album = channels.indexOf("album");
		grid.performItemClick(null, album, album);
		// The login tip is recognised by its tv3 view, and the tapped album channel starts
		// nothing.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv3));
		assertNull(shadowOf(activity).getNextStartedActivity());

		int fans = channels.indexOf("fans");
		grid.performItemClick(null, fans, fans);
		assertEquals(FansActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

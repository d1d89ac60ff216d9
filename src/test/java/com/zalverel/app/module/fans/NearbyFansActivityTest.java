/*
 * Tests the nearby list screen, which searches by the province, city and sex kept in
 * PreferenceUtil. Users are placed where each test wants through People.living before the searcher
 * signs in. Tests then wait on the screen's mAdapter, which is null until the first page arrives
 * and is a new object after each filtered reload. The filter dialog is opened by broadcasting
 * ACTION_DO_FILTER and idling the main looper.
 */
package com.zalverel.app.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.zone.activity.ZoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyFansActivityTest {

	private FansbookServer mServer;
	private NearbyFansActivity mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	/** Opens the screen, waits for its first page and opens its filter dialog. */
	private Dialog openFilter() throws Exception {
		mActivity = Robolectric.buildActivity(NearbyFansActivity.class).setup().get();
		// The first page must be in before the dialog opens, so the adapter the tests record as
		// "before" is the loaded one.
		Backend.waitUntil(() -> mActivity.mAdapter != null);
		mActivity.sendBroadcast(new Intent(NearbyFansActivity.ACTION_DO_FILTER).putExtra("type", 2));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void itSearchesWithTheStoredFiltersRefreshesAddsMorePagesAndOpensAZone() throws Exception {
		// A fresh province keeps users from other tests out of the search. Exactly 21 women and
		// one man live there.
		String place = People.newPlace();
		List<String> women = People.living(mServer, 21, "f", place, "城");
		People.living(mServer, 1, "m", place, "城");
		Backend.signIn(mServer, "looking", "m");
		PreferenceUtil.getInstance().putString(NearbyFansActivity.KEY_PROVINCE, place);
		PreferenceUtil.getInstance().putString(NearbyFansActivity.KEY_CITY, "城");
		mActivity = Robolectric.buildActivity(NearbyFansActivity.class).setup().get();

		// The searcher is a man. A first page of 20, then 21 after "more" that include all 21
		// women, means the man living there is not listed.
		Backend.waitUntil(() -> mActivity.mAdapter != null && mActivity.mAdapter.getCount() == 20);
		People.more(mActivity);
		Backend.waitUntil(() -> mActivity.mAdapter.getCount() == 21);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			shown.add(mActivity.mAdapter.getItem(i).getId());
		}
		assertTrue(shown.containsAll(women));

		// A pull searches again from the start, so only the first page of 20 remains.
		People.pull(mActivity);
		Backend.waitUntil(() -> mActivity.mAdapter.getCount() == 20);

		People.list(mActivity).performItemClick(null, 0, 0);
		Intent zone = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(mActivity.mAdapter.getItem(0).getId(), ((User) zone.getSerializableExtra("extra_user")).getId());
	}

	@Test
	public void theFilterDialogSetsPlaceAndSexStoresThemAndReloads() throws Exception {
		// This province and city are not unique to the test. The check is therefore that every row
		// is a man in that city and that this man is among them.
		String man = People.living(mServer, 1, "m", "北京", "东城").get(0);
		People.living(mServer, 1, "f", "北京", "东城");
		Backend.signIn(mServer, "filtering", "m");
		Dialog filter = openFilter();
		filter.findViewById(R.id.tvwhere).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ListView) picker.findViewById(R.id.qlist)).performItemClick(null, 1, 1);
		((ListView) picker.findViewById(R.id.qlistr)).performItemClick(null, 1, 1);
		assertEquals("北京 东城", ((TextView) filter.findViewById(R.id.tvwhere)).getText().toString());
		filter.findViewById(R.id.sex_man).performClick();
		// OK replaces the adapter when the reload arrives, so the old one is kept to tell when the
		// new results are in.
		final FansAdapter before = mActivity.mAdapter;
		filter.findViewById(R.id.btnok).performClick();

		Backend.waitUntil(() -> mActivity.mAdapter != before);
		boolean found = false;
		for (int i = 0; i < mActivity.mAdapter.getCount(); i++) {
			User user = mActivity.mAdapter.getItem(i);
			assertEquals("m", user.getGender());
			assertEquals("东城", user.getCity());
			found |= man.equals(user.getId());
		}
		assertTrue(found);
		// Both the chosen sex and the province are written to preferences, which is where the next
		// screen reads them from.
		assertEquals("m", PreferenceUtil.getInstance().getString(NearbyFansActivity.KEY_SEX));
		assertEquals("北京", PreferenceUtil.getInstance().getString(NearbyFansActivity.KEY_PROVINCE));
	}

	@Test
	public void allSexesPickedInTheFilterStayPickedWhenTheScreenOpensAgain() throws Exception {
		String place = People.newPlace();
		List<String> both = People.living(mServer, 1, "m", place, "城");
		both.addAll(People.living(mServer, 1, "f", place, "城"));
		Backend.signIn(mServer, "everyone", "m");
		PreferenceUtil.getInstance().putString(NearbyFansActivity.KEY_PROVINCE, place);
		PreferenceUtil.getInstance().putString(NearbyFansActivity.KEY_CITY, "城");
		Dialog filter = openFilter();
		// Man is picked first and all second, so the last pick must win. The filtered list then
		// holds exactly the two users of both sexes.
		filter.findViewById(R.id.sex_man).performClick();
		filter.findViewById(R.id.sex_all).performClick();
		final FansAdapter before = mActivity.mAdapter;
		filter.findViewById(R.id.btnok).performClick();
		Backend.waitUntil(() -> mActivity.mAdapter != before);
		assertEquals(new HashSet<String>(both), new HashSet<String>(People.shown(mActivity)));

		// A new screen with no dialog must read the stored "all" choice back and show the same two
		// users.
		mActivity = Robolectric.buildActivity(NearbyFansActivity.class).setup().get();
		Backend.waitUntil(() -> mActivity.mAdapter != null);
		assertEquals(new HashSet<String>(both), new HashSet<String>(People.shown(mActivity)));
	}
}

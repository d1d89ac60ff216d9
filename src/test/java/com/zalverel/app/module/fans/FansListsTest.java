/*
 * Each test ties 21 users to an account in one way, opens the matching list screen and drives it
 * through the People helpers. Pages load in the background, so every check waits with
 * Backend.waitUntil. pagesThrough holds the paging check the list screens share, and tearDown
 * settles background work so a load cannot spill into the next test.
 */
package com.zalverel.app.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.zone.activity.ZoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.FansbookServer;

/**
 * Friends, a user's followers, my followings and the recommended users: each lists what the
 * server holds, a page of 20 at a time; "more" adds the next page, a pull starts again from the
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class FansListsTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	@Test
	public void friendsAreTheMutualFollowers() throws Exception {
		String me = Backend.email("me");
		// The user is added directly on the server so its id is known before anyone follows it.
		String myId = mServer.addUser(me, Backend.PASSWORD, "me", "m");
		List<String> friends = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			Backend.signIn(mServer, "friend", "f");
			People.follow(myId);
			// The id is read right after following, while this new account is still the signed-in
			// one.
			friends.add(UserManager.getInstance().getUser().getId());
		}
		// This account follows me but is never followed back. pagesThrough requires every shown id
		// to be among the 21 friends, so a friends list that included it would fail.
		Backend.signIn(mServer, "admirer", "f");
		People.follow(myId);
		Backend.signIn(me);
		for (String friend : friends) {
			People.follow(friend);
		}

		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		pagesThrough(screen, friends);
		People.list(screen).performItemClick(null, 0, 0);
		Intent zone = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
		// Tapping row 0 starts the zone screen with that row's User in the serializable extra_user
		// extra, and its id must match the first shown row.
		assertEquals(People.shown(screen).get(0), ((User) zone.getSerializableExtra("extra_user")).getId());
	}

	@Test
	public void anotherUsersFollowersAreListedUnderTheirName() throws Exception {
		String star = mServer.addUser(Backend.email("star"), Backend.PASSWORD, "明星", "f");
		List<String> followers = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			Backend.signIn(mServer, "follower", "m");
			People.follow(star);
			followers.add(UserManager.getInstance().getUser().getId());
		}

		Activity zone = Robolectric.buildActivity(Activity.class).setup().get();
		// Going through Utility.showMyFansActivity captures the intent the app builds, so the
		// screen starts with the same extras it would get in use.
		Utility.showMyFansActivity(zone, star, "明星");
		Intent intent = shadowOf(zone).getNextStartedActivity();
		MyFansActivity screen = Robolectric.buildActivity(MyFansActivity.class, intent).setup().get();
		// The title is the whose_fans string formatted with the name passed to showMyFansActivity.
		assertEquals(screen.getString(R.string.whose_fans, "明星"),
				((TextView) screen.findViewById(R.id.sdk_title_bar_tv_title)).getText().toString());
		pagesThrough(screen, followers);
	}

	@Test
	public void myFollowingsAreWhomIFollow() throws Exception {
		List<String> followed = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			followed.add(mServer.addUser(Backend.email("idol"), Backend.PASSWORD, "idol", "f"));
		}
		Backend.signIn(mServer, "fan", "m");
		for (String id : followed) {
			People.follow(id);
		}

		pagesThrough(Robolectric.buildActivity(MyFollowingFansActivity.class).setup().get(), followed);
	}

	@Test
	public void theNewestUsersOfTheOtherSexAreRecommendedFirst() throws Exception {
		List<String> newest = new ArrayList<String>();
		for (int i = 0; i < 21; i++) {
			newest.add(mServer.addUser(Backend.email("new"), Backend.PASSWORD, "new", "m"));
		}
		// The 21 new users are men and the searcher is a woman.
		Backend.signIn(mServer, "seeker", "f");

		RecommendFansActivity screen = Robolectric.buildActivity(RecommendFansActivity.class).setup().get();
		Backend.waitUntil(() -> People.shown(screen) != null);
		// The first page must come only from the 21 new men. After one "more" the list is longer
		// than 20 and holds every one of them.
		assertTrue(newest.containsAll(People.shown(screen)));
		People.more(screen);
		Backend.waitUntil(() -> People.shown(screen).size() > 20);
		assertTrue(People.shown(screen).containsAll(newest));
	}

	/** First page of 20 out of the 21 expected, "more" for the last, a pull for the first again. */
	private static void pagesThrough(final Activity screen, List<String> expected) throws Exception {
		// shown returns null until the list has an adapter, which marks the first page as loaded.
		Backend.waitUntil(() -> People.shown(screen) != null);
		assertEquals(20, People.shown(screen).size());
		assertTrue(expected.containsAll(People.shown(screen)));
		People.more(screen);
		// With 21 expected users, "more" must add exactly one row. A repeated or reloaded first
		// page would leave the count away from 21, and the wait would not end.
		Backend.waitUntil(() -> People.shown(screen).size() == 21);
		assertTrue(People.shown(screen).containsAll(expected));
		People.pull(screen);
		// A pull starts again from the first page, so the count drops back from 21 to 20.
		Backend.waitUntil(() -> People.shown(screen).size() == 20);
	}
}

/*
 * Signs out through the settings list, then checks that the settings screen finishes and that the
 * signed-in user, the access token and the stored "user_id" preference are all cleared. It then
 * builds the welcome screen from the started intent and checks that it loads its count and stays
 * open.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.activity.FanBooksActivity;
import com.zalverel.app.framework.oauth.fansbook.FansbookAccessToken;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutForgetsTheUserAndOpensTheWelcomeScreen() throws Exception {
		String email = Backend.email("leaving");
		Backend.start().addUser(email, Backend.PASSWORD, "leaving", "f");
		Backend.signIn(email);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		ListView list = (ListView) settings.findViewById(R.id.settings_layout_settings_listview);
		// Row 5 is the sign-out entry. The row view from the adapter is passed as the clicked
		// view, with position and id both 5.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		assertTrue(settings.isFinishing());
		assertTrue(UserManager.getInstance().isGuest());
		assertNull(UserManager.getInstance().getUser());
		// A newly built token object reports no valid token, so sign-out has cleared what it would
		// read.
		assertFalse(new FansbookAccessToken().isAccessTokenValid());
		assertFalse(PreferenceUtil.getInstance().contains("user_id"));

		Intent welcome = shadowOf(settings).getNextStartedActivity();
		assertEquals(FanBooksActivity.class.getName(), welcome.getComponent().getClassName());
		final FanBooksActivity launcher = Robolectric.buildActivity(FanBooksActivity.class, welcome).setup().get();
		final TextView count = (TextView) launcher.findViewById(R.id.tv_welcome_count);
		// The welcome count text stays empty until its load finishes. Waiting for it lets the
		// isFinishing check run after that load.
		Backend.waitUntil(() -> count.getText().length() > 0);
		assertFalse(launcher.isFinishing());
	}
}

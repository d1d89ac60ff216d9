/*
 * Checks the whole first run. The package's launch intent must point at FanBooksActivity. The
 * screen must show a member count from the server, and go must sign in as a guest and open
 * MainPathActivity.
 */
package com.zalverel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.module.main.activity.MainPathActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void aFreshInstallShowsTheMemberCountAndGoesOnAsAGuest() throws Exception {
		FansbookServer server = Backend.start();
		// One account is added so the server has at least one member to count.
		server.addUser(Backend.email("member"), Backend.PASSWORD, "member", "f");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalverel.app");
		assertEquals(FanBooksActivity.class.getName(), launch.getComponent().getClassName());

		// The activity is built from the real launch intent, not a bare one, so the screen starts
		// the way a launcher starts it.
		final FanBooksActivity activity = Robolectric.buildActivity(FanBooksActivity.class, launch).setup().get();
		final TextView count = (TextView) activity.findViewById(R.id.tv_welcome_count);
		Backend.waitUntil(() -> count.getText().length() > 0);
		// Every non-digit is stripped to read the number back. For a text like "12 members" only
		// "12" is left, which gives 12. Formatting the string resource with that number must then
		// give the same text, so the count is the only variable part.
		int users = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
		assertEquals(activity.getString(R.string.main_welcome_member_nums_format, String.valueOf(users)),
				count.getText().toString());

		activity.findViewById(R.id.btngo).performClick();
		Backend.waitUntil(() -> activity.isFinishing());
		// Going on as a guest must still leave a non-empty access token behind.
		assertFalse(UserManager.getInstance().getAccessToken().getAccessToken().isEmpty());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainPathActivity.class.getName(), next.getComponent().getClassName());
	}

}

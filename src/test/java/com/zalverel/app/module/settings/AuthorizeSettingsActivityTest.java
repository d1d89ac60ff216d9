/*
 * Checks that tapping the QQ status row on the authorization settings screen starts the web view
 * screen with a type extra of 5. A new account is created on the stub backend and signed in before
 * the activity is built, and the started intent is read back from the activity's shadow.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeSettingsActivityTest {

	@Test
	public void anUnboundQQRowOpensTheQQAuthorizationPage() throws Exception {
		String email = Backend.email("authorize");
		Backend.start().addUser(email, Backend.PASSWORD, "authorize", "m");
		Backend.signIn(email);
		AuthorizeSettingsActivity activity = Robolectric.buildActivity(AuthorizeSettingsActivity.class).setup().get();

		activity.findViewById(R.id.auth_layout_qq_status).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The fallback of 0 makes an intent that lacks the extra fail this check instead of
		// passing it.
		assertEquals(5, web.getIntExtra("extra_type", 0));
	}
}

/*
 * Signs in against the Backend server, opens the about, terms, privacy and help screens, and waits
 * for each to show its text. The expected text comes from the same seed resource the server is
 * loaded with, keyed by the app's package name. The about screen's rows are checked by clicking
 * them and rebuilding the started screen from its intent.
 */
package com.zalverel.app.module.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalverel.app.Backend;
import com.zalverel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

	/** The texts the server holds for this app's package name. */
	private JsonObject mTexts;

	@Before
	public void setUp() throws Exception {
		String email = Backend.email("about");
		Backend.start().addUser(email, Backend.PASSWORD, "about", "f");
		Backend.signIn(email);
		// Reads the seed from the test classpath; every expected text below is looked up in this
		// object by key.
		mTexts = JsonParser.parseReader(new InputStreamReader(
				getClass().getResourceAsStream("/fansbook-seed.json"), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonObject("application_texts").getAsJsonObject("com.zalverel.app");
	}

	@Test
	public void theAboutRowsShowTheServersAboutTermsAndPrivacyTexts() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		Activity app = open(about, R.id.about_layout_about, AboutAppActivity.class);
		showsText(app, R.id.about_app_layout_about, "about");
		// The about page also shows this second row.
		assertEquals(View.VISIBLE, app.findViewById(R.id.about_app_layout_chengxindanwei).getVisibility());
		showsText(open(about, R.id.about_layout_terms, TermsActivity.class), R.id.terms_layout_terms, "terms");
		showsText(open(about, R.id.about_layout_privacy, PrivacyActivity.class), R.id.privacy_layout_privacy, "privacy");
	}

	@Test
	public void helpShowsTheServersHelpText() throws Exception {
		showsText(Robolectric.buildActivity(HelpActivity.class).setup().get(), R.id.help_layout_help, "help");
	}

	/**
	 * Clicks a row, checks that the started intent targets the expected screen, and builds that
	 * screen from the same intent so it gets the same extras.
	 */
	private Activity open(Activity from, int rowId, Class<? extends Activity> screen) {
		from.findViewById(rowId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void showsText(Activity activity, int id, String key) throws Exception {
		final TextView view = (TextView) activity.findViewById(id);
		// The text arrives after a server call, so the check waits until the view holds something
		// before comparing.
		Backend.waitUntil(() -> view.length() > 0);
		assertEquals(mTexts.get(key).getAsString(), view.getText().toString());
	}
}

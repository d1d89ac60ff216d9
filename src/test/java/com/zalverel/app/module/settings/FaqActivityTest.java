/*
 * Checks the FAQ list against the "faqs" array in the fansbook-seed.json test resource. The screen
 * is opened the way the app opens it, through Utility.showFaqActivity. The test compares the row
 * count and the last row's number and title, then taps that row and checks the detail screen built
 * from the recorded intent.
 */
package com.zalverel.app.module.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

	@Test
	public void theServersQuestionsAreNumberedAndATapShowsTheAnswer() throws Exception {
		String email = Backend.email("faq");
		Backend.start().addUser(email, Backend.PASSWORD, "faq", "m");
		Backend.signIn(email);
		JsonArray faqs = JsonParser.parseReader(new InputStreamReader(
				getClass().getResourceAsStream("/fansbook-seed.json"), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("faqs");

		// The bare caller only captures the intent that showFaqActivity starts, so FaqActivity is
		// built with exactly that intent and its extras.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Utility.showFaqActivity(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		FaqActivity activity = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.faq_layout_listview);
		// The adapter is set only after the questions arrive, so a null adapter means the load is
		// still running.
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(faqs.size(), list.getAdapter().getCount());

		// With N questions the last row is position N-1 and shows "N.", so numbering starts at 1.
		// For example, 7 questions show "7." on row 6.
		int last = faqs.size() - 1;
		JsonObject faq = faqs.get(last).getAsJsonObject();
		View row = list.getAdapter().getView(last, null, list);
		assertEquals(faqs.size() + ".", text(row, R.id.listitem_faq_layout_line_num_textview));
		assertEquals(faq.get("title").getAsString(), text(row, R.id.listitem_faq_layout_title_textview));

		// Passes the row view, with the position also used as the id.
		list.performItemClick(row, last, last);
		FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(faq.get("title").getAsString(), text(detail.getWindow().getDecorView(), R.id.faq_detail_layout_title_textview));
		assertEquals(faq.get("text").getAsString(), text(detail.getWindow().getDecorView(), R.id.faq_detail_layout_text_textview));
	}

	/**
	 * Assumes the view with that id exists and is a TextView. Otherwise the cast or the getText
	 * call throws.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

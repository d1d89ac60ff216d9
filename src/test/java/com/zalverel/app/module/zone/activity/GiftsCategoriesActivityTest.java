/*
 * Drives the gift-giving flow from category list to gallery against the stub server. A signed-in
 * sender opens the categories screen for a receiver and taps the second category, and the test
 * follows the intent that tap starts into the gallery screen. It checks that the row text matches
 * its adapter item and that the receiver id is forwarded. It also checks that every gallery gift
 * belongs to the chosen category, that the title names it, and that a finish result from the
 * gallery closes the categories screen with its own result.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftsCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class GiftsCategoriesActivityTest {

	@Test
	public void aTappedCategoryOpensTheGalleryOnThatCategory() throws Exception {
		FansbookServer server = Backend.start();
		String sender = Backend.email("giver");
		server.addUser(sender, Backend.PASSWORD, "giver", "m");
		// addUser returns the new user's id; only the receiver's id is kept, because signing in
		// takes the email and not the id.
		String receiver = server.addUser(Backend.email("taker"), Backend.PASSWORD, "taker", "f");
		Backend.signIn(sender);

		Intent intent = new Intent().putExtra("extra_user_id", receiver);
		GiftsCategoriesActivity categories = Robolectric.buildActivity(GiftsCategoriesActivity.class, intent)
				.setup().get();
		final ListView list = (ListView) categories.findViewById(R.id.gift_category_layout_content_listview);
		// More than one item is required because the test works on position 1, the second
		// category, not the first.
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// populateItems lays out the rows so that getChildAt returns real views; without it the
		// list has no children under Robolectric.
		shadowOf(list).populateItems();
		TextView row = (TextView) list.getChildAt(1).findViewById(R.id.listitem_gift_category_layout_text_textview);
		GiftsCategories chosen = (GiftsCategories) list.getAdapter().getItem(1);
		assertEquals(chosen.getName(), row.getText().toString());

		shadowOf(list).performItemClick(1);
		// The gallery has to be started for a result; a plain startActivity would leave
		// getNextStartedActivityForResult empty, and the later receiveResult could not be routed
		// back to this screen.
		Intent next = shadowOf(categories).getNextStartedActivityForResult().intent;
		assertEquals(GiftGalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(receiver, next.getStringExtra("extra_user_id"));

		GiftGalleryActivity gallery = Robolectric.buildActivity(GiftGalleryActivity.class, next).setup().get();
		final GridView grid = (GridView) gallery.findViewById(R.id.gift_gallery_layout_gridview);
		Backend.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each gift in the grid must carry the chosen category's id, so a gallery that showed
			// gifts from other categories fails here.
			assertEquals(chosen.getId(), ((Gift) grid.getAdapter().getItem(i)).getCategoryId());
		}
		TextView title = (TextView) gallery.findViewById(R.id.sdk_title_bar_tv_title);
		assertTrue(title.getText().toString().contains(chosen.getName()));

		// a gift sent (or recharge chosen) in the gallery closes this screen too, with result 8
		shadowOf(categories).receiveResult(next, GiftsCategoriesActivity.GIFT_GALLERY_FINISH, null);
		assertTrue(categories.isFinishing());
		assertEquals(8, shadowOf(categories).getResultCode());
	}

}

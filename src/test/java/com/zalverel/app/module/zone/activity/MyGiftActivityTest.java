/*
 * Checks that the receiver's own gift grid groups received gifts by kind and shows one count per
 * kind. A giver with 100 coins sends gift 1, gift 4 and gift 1 again through GiftsSendTask. The
 * receiver then signs in, and the test reads each grid cell's count label against the id of that
 * cell's adapter item.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.module.zone.model.UserGifts;
import com.zalverel.app.module.zone.task.GiftsSendTask;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

	/**
	 * Sends one gift as whichever account is signed in, running the task on the calling thread,
	 * and fails the test unless the server answers with status 200.
	 */
	private static void send(String giftId, String receiverId) {
		GiftsSendTask task = new GiftsSendTask();
		task.setId(giftId);
		task.setReceiverId(receiverId);
		task.run();
		assertEquals(200, task.getResponse().getStatusCode());
	}

	@Test
	public void myGiftsShowACountForEachKind() throws Exception {
		FansbookServer server = Backend.start();
		String giverEmail = Backend.email("giver");
		String giver = server.addUser(giverEmail, Backend.PASSWORD, "giver", "m");
		String myEmail = Backend.email("me");
		String me = server.addUser(myEmail, Backend.PASSWORD, "me", "f");
		server.giveCoins(giver, 100);
		Backend.signIn(giverEmail);
		send("1", me);
		send("4", me);
		send("1", me);

		Backend.signIn(myEmail);
		MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gift_my);
		Backend.waitUntil(() -> grid.getAdapter() != null);
		shadowOf(grid).populateItems();
		// Maps gift id to the displayed count. Sending 1, 4 and 1 must give exactly two entries,
		// "1" mapped to "2" and "4" mapped to "1".
		HashMap<String, String> counts = new HashMap<String, String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView count = (TextView) grid.getChildAt(i)
					.findViewById(R.id.galleryitem_zone_layout_user_gift_style_count_textview);
			counts.put(((UserGifts) grid.getAdapter().getItem(i)).getId(), count.getText().toString());
		}
		assertEquals(2, counts.size());
		assertEquals("2", counts.get("1"));
		assertEquals("1", counts.get("4"));
	}

}

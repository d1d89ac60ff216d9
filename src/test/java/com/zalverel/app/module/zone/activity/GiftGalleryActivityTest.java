/*
 * Tests for the gift gallery opened for a receiver. users creates a sender with a given coin
 * balance and a receiver on the stub server, then signs in as the sender. gallery opens the
 * activity and waits until its grid has gifts and its mCurrentPoints field matches the balance.
 * The tests cover: sending an affordable gift and checking points, the stored chat message and the
 * receiver's notification; choosing an unaffordable gift and checking the recharge offer;
 * switching category through the title popup; and closing with the back button.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.module.chatting.Message;
import com.zalverel.app.module.goldcoin.CountsPointsTask;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.notification.Notification;
import com.zalverel.app.module.notification.NotificationsUnreadTask;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftsCategories;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class GiftGalleryActivityTest {

	private FansbookServer server;
	private String receiverEmail;
	/**
	 * Server ids returned by addUser. receiverEmail is kept so the first test can sign in as the
	 * receiver.
	 */
	private String receiver;
	private String sender;

	/** A signed-in sender holding the given coins, and a receiver. */
	private void users(int coins) throws Exception {
		server = Backend.start();
		String email = Backend.email("giver");
		sender = server.addUser(email, Backend.PASSWORD, "giver", "m");
		receiverEmail = Backend.email("taker");
		receiver = server.addUser(receiverEmail, Backend.PASSWORD, "taker", "f");
		server.giveCoins(sender, coins);
		Backend.signIn(email);
	}

	/** The gallery as the chat screen opens it, once its gifts and the sender's points are in. */
	private GiftGalleryActivity gallery(final int coins) throws Exception {
		Intent intent = new Intent().putExtra("extra_user_id", receiver);
		final GiftGalleryActivity gallery = Robolectric.buildActivity(GiftGalleryActivity.class, intent).setup().get();
		final GridView grid = (GridView) gallery.findViewById(R.id.gift_gallery_layout_gridview);
		// Waiting on both the gifts and the points keeps the tests from clicking before the
		// gallery holds the real balance it checks costs against.
		Backend.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
				&& currentPoints(gallery) == coins);
		return gallery;
	}

	private static int currentPoints(GiftGalleryActivity gallery) throws Exception {
		// Read by reflection; the value is the balance the gallery has loaded for the sender.
		Field field = GiftGalleryActivity.class.getDeclaredField("mCurrentPoints");
		field.setAccessible(true);
		return field.getInt(gallery);
	}

	/** The gift of the grid that costs the most within (or, with over, beyond) the points. */
	private static int giftAt(GridView grid, int points, boolean over) {
		// Gifts are scanned in grid order, and the first whose cost is within the points (or above
		// them, with over) is returned. Costs are parsed from strings, and no match fails the
		// test.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			int cost = Integer.parseInt(((Gift) grid.getAdapter().getItem(i)).getCost());
			if (over ? cost > points : cost <= points) {
				return i;
			}
		}
		throw new AssertionError("no such gift");
	}

	private static int points() {
		CountsPointsTask task = new CountsPointsTask();
		task.run();
		// optInt yields 0 if the response has no points.
		return task.getResponse().asJsonObject().optInt("points");
	}

	@Test
	public void aGiftWithinThePointsIsSentStoredAndNotified() throws Exception {
		users(100);
		GiftGalleryActivity gallery = gallery(100);
		GridView grid = (GridView) gallery.findViewById(R.id.gift_gallery_layout_gridview);
		int position = giftAt(grid, 100, false);
		Gift gift = (Gift) grid.getAdapter().getItem(position);
		// A gift within the points opens a confirm dialog whose tv1 reads send_gift_to_friend;
		// pressing tv3 sends the gift.
		shadowOf(grid).performItemClick(position);

		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.send_gift_to_friend),
				((TextView) confirm.findViewById(R.id.tv1)).getText().toString());
		confirm.findViewById(R.id.tv3).performClick();
		Backend.waitUntil(() -> gallery.isFinishing());

		assertEquals(gallery.getString(R.string.send_gift_success), ShadowToast.getTextOfLatestToast());
		assertEquals(GiftsCategoriesActivity.GIFT_GALLERY_FINISH, shadowOf(gallery).getResultCode());
		// For example, with 100 coins and a gift costing 30, the server balance becomes 70.
		assertEquals(100 - Integer.parseInt(gift.getCost()), points());
		ArrayList<Message> stored = MessageManager.getInstance().getFriendMessages(receiver, null);
		assertEquals(1, stored.size());
		// The gift is stored as the only friend message with the receiver, of type "3", sent by
		// the sender.
		assertEquals("3", stored.get(0).getType());
		assertEquals(sender, stored.get(0).getSenderId());

		// Switching to the receiver shows that the gift also produced one unread notification from
		// the sender.
		Backend.signIn(receiverEmail);
		NotificationsUnreadTask unread = new NotificationsUnreadTask();
		unread.run();
		ArrayList<Notification> notifications = Notification.constructNotifications(unread.getResponse().asJsonObject());
		assertEquals(1, notifications.size());
		assertEquals(sender, notifications.get(0).getUserId());
	}

	@Test
	public void aGiftOverThePointsOffersRechargeInstead() throws Exception {
		users(15);
		GiftGalleryActivity gallery = gallery(15);
		GridView grid = (GridView) gallery.findViewById(R.id.gift_gallery_layout_gridview);
		// With 15 coins, the first gift costing more than 15 is picked, and the dialog offers a
		// recharge instead of sending.
		shadowOf(grid).performItemClick(giftAt(grid, 15, true));

		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.no_enough_gold_coin),
				((TextView) offer.findViewById(R.id.tv1)).getText().toString());
		// Here tv3 finishes the gallery with GIFT_GALLERY_FINISH and starts GoldCoinActivity. The
		// balance stays at 15, so nothing was spent.
		offer.findViewById(R.id.tv3).performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(GiftsCategoriesActivity.GIFT_GALLERY_FINISH, shadowOf(gallery).getResultCode());
		assertEquals(GoldCoinActivity.class.getName(),
				shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertEquals(15, points());
	}

	@Test
	public void theTitlePopupSwitchesCategory() throws Exception {
		users(0);
		GiftGalleryActivity gallery = gallery(0);
		final GridView grid = (GridView) gallery.findViewById(R.id.gift_gallery_layout_gridview);
		// The first gift's category is the one shown on opening. The last entry of the popup list
		// is then chosen, and the test checks that it differs.
		final String first = ((Gift) grid.getAdapter().getItem(0)).getCategoryId();

		gallery.findViewById(R.id.sdk_title_bar_tv_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.gift_category_layout_content_listview);
		int last = list.getAdapter().getCount() - 1;
		final GiftsCategories chosen = (GiftsCategories) list.getAdapter().getItem(last);
		shadowOf(list).performItemClick(last);

		assertTrue(!popup.isShowing());
		// The grid reloads asynchronously; the first gift carrying the chosen category id marks
		// the new list.
		Backend.waitUntil(() -> chosen.getId().equals(((Gift) grid.getAdapter().getItem(0)).getCategoryId()));
		assertTrue(!chosen.getId().equals(first));
		TextView title = (TextView) gallery.findViewById(R.id.sdk_title_bar_tv_title);
		// The title need only contain the category name.
		assertTrue(title.getText().toString().contains(chosen.getName()));
	}

	@Test
	public void theBackButtonCloses() throws Exception {
		users(0);
		GiftGalleryActivity gallery = gallery(0);
		gallery.findViewById(R.id.sdk_title_bar_btn_left).performClick();
		assertTrue(gallery.isFinishing());
	}

}

/*
 * Fills the shared message store with messages among Ann, Bob and Cat, users added to the Backend
 * server with Ann signed in, then drives MainChattingActivity. One row shows per conversation
 * partner, newest first, with the last message, unread count and relative time. A tap opens that
 * conversation. A long press inside the FansActivity hub asks before deleting only that
 * conversation. The bar and the hub's right button each clear everything. Stored times are counted
 * back from now, so the relative labels stay steady from run to run.
 */
package com.zalverel.app.module.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.Touches;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.module.fans.FansActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class MainChattingActivityTest {

	/**
	 * User ids the server gave on addUser; messages use these as sender and receiver ids.
	 */
	private String ann;
	private String bob;
	private String cat;

	@Before
	public void annIsSignedIn() throws Exception {
		FansbookServer server = Backend.start();
		String email = Backend.email("ann");
		// Ann's email is kept for signing in below.
		ann = server.addUser(email, Backend.PASSWORD, "Ann", "f");
		bob = server.addUser(Backend.email("bob"), Backend.PASSWORD, "Bob", "m");
		cat = server.addUser(Backend.email("cat"), Backend.PASSWORD, "Cat", "f");
		Backend.signIn(email);
	}

	/** Stores a text message as the app stores those it receives or sends. */
	static void store(int id, String from, String fromName, String to, String text, long secondsAgo)
			throws Exception {
		// Type "1" is text; the receiver name is left null.
		store(id, "1", from, fromName, to, null, text, secondsAgo);
	}

	/** Stores a message of the given type: "1" text, "2" wink, "3" gift. */
	static void store(int id, String type, String from, String fromName, String to, String toName, String text,
			long secondsAgo) throws Exception {
		// sended_at is Unix seconds, now minus secondsAgo, so a message stored with 2 * 3600 is
		// two hours old when the screen reads it.
		MessageManager.getInstance().addMessage(new Message(new JSONObject().put("id", String.valueOf(id))
				.put("app_id", "fansbook").put("sender_id", from).put("sender_name", fromName)
				.put("receiver_id", to).put("receiver_name", toName).put("type", type).put("text", text)
				.put("sended_at", String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo))
				.put("readed", "false")));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachPartnerShowsTheLastMessageUnreadCountAndTimeAndATapOpensTheConversation()
			throws Exception {
		// Ann to Cat 26 hours ago; Bob to Ann three and two hours ago.
		store(1, ann, "Ann", cat, "hello Cat", 26 * 3600);
		store(2, bob, "Bob", ann, "hi", 3 * 3600);
		store(3, bob, "Bob", ann, "again", 2 * 3600);
		MainChattingActivity chat = Robolectric.buildActivity(MainChattingActivity.class).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.main_chatting_layout_listview);
		// Runs pending main-thread work so the list creates its row views before getChildAt is
		// used.
		shadowOf(Looper.getMainLooper()).idle();

		// Three messages make two rows, one per partner.
		assertEquals(2, list.getChildCount());
		// Bob's row is first, as his last message (2 hours) is newer than the one with Cat (26
		// hours).
		View bobRow = list.getChildAt(0);
		assertEquals("Bob", text(bobRow, R.id.listitem_main_chatting_layout_username_textview));
		assertEquals("again", text(bobRow, R.id.listitem_main_chatting_layout_details_textview));
		// Both of Bob's messages are unread.
		assertEquals("2", text(bobRow, R.id.listitem_main_chatting_layout_count_textview));
		// "2小时前" is the two-hour label for Bob's newest message.
		assertEquals("2小时前", text(bobRow, R.id.listitem_main_chatting_time));
		View catRow = list.getChildAt(1);
		// Ann's message to Cat was stored with no receiver name, so Cat's row shows Cat's id.
		assertEquals(cat, text(catRow, R.id.listitem_main_chatting_layout_username_textview));
		assertEquals("hello Cat", text(catRow, R.id.listitem_main_chatting_layout_details_textview));
		// Ann sent the only message with Cat, so the row has no unread count and the view is
		// hidden.
		assertEquals(View.GONE, catRow.findViewById(R.id.listitem_main_chatting_layout_count_textview).getVisibility());
		// 26 hours gives the one-day label "1天前".
		assertEquals("1天前", text(catRow, R.id.listitem_main_chatting_time));

		list.performItemClick(bobRow, 0, 0);
		// The conversation opens for a result, with the partner's id and name as extras.
		Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(SubChattingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(bob, open.getStringExtra("extra_user_id"));
		assertEquals("Bob", open.getStringExtra("extra_user_name"));
	}

	@Test
	public void aGiftRowNamesTheOtherUserInTheSenseOfWhoGaveIt() throws Exception {
		// Ann's gift to Bob, 300 s ago, then Cat's gift to Ann, 200 s ago.
		store(1, "3", ann, "Ann", bob, "Bob", null, 300);
		store(2, "3", cat, "Cat", ann, "Ann", null, 200);
		MainChattingActivity chat = Robolectric.buildActivity(MainChattingActivity.class).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.main_chatting_layout_listview);
		shadowOf(Looper.getMainLooper()).idle();
		// The newer row, Cat's gift to Ann, names the giver: "Cat gave you a gift".
		assertEquals("Cat送了你一件礼物", text(list.getChildAt(0), R.id.listitem_main_chatting_layout_details_textview));
		// Ann's own gift names the receiver instead: "gave Bob a gift".
		assertEquals("送了Bob一件礼物", text(list.getChildAt(1), R.id.listitem_main_chatting_layout_details_textview));
	}

	@Test
	public void aLongPressInsideTheHubAsksAndDeletesOnlyThatConversation() throws Exception {
		store(1, cat, "Cat", ann, "from Cat", 600);
		store(2, bob, "Bob", ann, "from Bob", 300);
		// The static page is set before the hub is built.
		FansActivity.page = 1;
		FansActivity hub = Robolectric.buildActivity(FansActivity.class).setup().get();
		ActivityController<MainChattingActivity> tab = Robolectric.buildActivity(MainChattingActivity.class);
		// The parent is set before setup, so the chat screen is created as a tab inside the hub.
		shadowOf(tab.get()).setParent(hub);
		MainChattingActivity chat = tab.setup().get();
		ListView list = (ListView) chat.findViewById(R.id.main_chatting_layout_listview);
		shadowOf(Looper.getMainLooper()).idle();

		View bobRow = list.getChildAt(0);
		// Bob's message is the newer, so his row is first.
		Touches.longPress(list, bobRow);

		assertNull("a long-press does not open the conversation", shadowOf(chat).getNextStartedActivity());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The delete reports "delete" plus "success" as a toast once it finishes.
		Backend.waitUntil(() -> (chat.getString(R.string.delete) + chat.getString(R.string.success))
				.equals(ShadowToast.getTextOfLatestToast()));
		// The store may lag the toast, so the check waits until only Cat's conversation is left.
		Backend.waitUntil(() -> MessageManager.getInstance().getFriendListMessage().size() == 1);
		assertEquals(cat, MessageManager.getInstance().getFriendListMessage().get(0).getSenderId());
		// The screen's own adapter drops the row too, not only the store.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void clearAllFromTheBarAndFromTheHubsRightButton() throws Exception {
		store(1, bob, "Bob", ann, "one", 60);
		store(2, cat, "Cat", ann, "two", 60);
		final MainChattingActivity chat = Robolectric.buildActivity(MainChattingActivity.class).setup().get();
		// The bar hides itself as soon as it is clicked, before the clear finishes.
		View bar = chat.findViewById(R.id.rlone);
		bar.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		String cleared = chat.getString(R.string.clear) + chat.getString(R.string.success);
		Backend.waitUntil(() -> cleared.equals(ShadowToast.getTextOfLatestToast()));
		// The clear finishes after the toast may show, so the empty store is waited for
		// separately.
		Backend.waitUntil(() -> MessageManager.getInstance().getFriendListMessage().isEmpty());

		store(3, bob, "Bob", ann, "three", 60);
		FansActivity.page = 1;
		FansActivity hub = Robolectric.buildActivity(FansActivity.class).setup().get();
		// Drops the first clear's toast, or the next wait would pass at once.
		ShadowToast.reset();
		hub.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		// Lets the popup opened by the right button show before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Clicking the popup's content is what clears everything.
		popup.getContentView().performClick();
		Backend.waitUntil(() -> cleared.equals(ShadowToast.getTextOfLatestToast()));
		Backend.waitUntil(() -> MessageManager.getInstance().getFriendListMessage().isEmpty());
		// The first chat screen, still open, empties its list as well.
		assertEquals(0, ((ListView) chat.findViewById(R.id.main_chatting_layout_listview)).getAdapter().getCount());
	}

}

/*
 * Drives SubChattingActivity as Ann, with Bob added to the Backend server. Two tests also run a
 * local XMPP server, with XmppService standing in for each user's phone. Messages are sent over
 * the server, kept while the receiver is offline, and checked for when the receiver's phone logs
 * back in. The rest use stored messages to check the ten-row window and the full log, refused
 * sends, day and gift labels, deletion, the title menu and gift buttons, and copying a message.
 */
package com.zalverel.app.module.chatting;

import static com.zalverel.app.module.chatting.MainChattingActivityTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.MetaData;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.xmpp.XmppManager;
import com.zalverel.app.framework.xmpp.XmppService;
import com.zalverel.app.module.zone.activity.GiftGalleryActivity;
import com.zalverel.app.module.zone.activity.ZoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.server.FansbookServer;
import stubs.server.XmppServer;

@RunWith(RobolectricTestRunner.class)
public class SubChattingActivityTest {

	/**
	 * Emails sign users in; ids go into messages and intent extras.
	 */
	private String annEmail;
	private String bobEmail;
	private String ann;
	private String bob;

	@Before
	public void annIsSignedIn() throws Exception {
		FansbookServer server = Backend.start();
		annEmail = Backend.email("ann");
		bobEmail = Backend.email("bob");
		ann = server.addUser(annEmail, Backend.PASSWORD, "Ann", "f");
		bob = server.addUser(bobEmail, Backend.PASSWORD, "Bob", "m");
		Backend.signIn(annEmail);
	}

	private SubChattingActivity openChatWithBob() {
		return openChat(bob, "Bob");
	}

	/**
	 * Both extras are what the chat screen reads to know its partner.
	 */
	private static SubChattingActivity openChat(String id, String name) {
		return Robolectric.buildActivity(SubChattingActivity.class, new Intent()
				.putExtra("extra_user_id", id).putExtra("extra_user_name", name)).setup().get();
	}

	/**
	 * Starts the XMPP service and waits until the shared connection has logged in as the signed-in
	 * user.
	 */
	private static ServiceController<XmppService> loggedInPhone() throws Exception {
		ServiceController<XmppService> phone = Robolectric.buildService(XmppService.class).create();
		Backend.waitUntil(() -> XmppManager.getConnection() != null && XmppManager.getConnection().isAuthenticated());
		return phone;
	}

	/**
	 * Stops the service and waits for the connection to drop, so the server keeps later pushes for
	 * this user.
	 */
	private static void offline(ServiceController<XmppService> phone) throws Exception {
		phone.destroy();
		Backend.waitUntil(() -> !XmppManager.getConnection().isConnected());
	}

	@Test
	public void aSentTextIsStoredFromTheReplyAndPushedToTheReceiverWhoseListenerStoresIt() throws Exception {
		XmppServer prosody = XmppServer.start();
		try {
			// Points the app at the local XMPP server; the finally block clears it again.
			System.setProperty("fansbook.xmpp", "127.0.0.1:" + prosody.getPort());
			// Bob's phone registers and logs in, then goes offline: the server keeps his pushes.
			Backend.signIn(bobEmail);
			// Bob's phone must log in once before it can get pushes.
			offline(loggedInPhone());

			// Drops Bob's sign-in before Ann signs back in, so no stored values carry over.
			PreferenceUtil.getInstance().clear();
			Backend.signIn(annEmail);
			ServiceController<XmppService> annsPhone = loggedInPhone();
			SubChattingActivity chat = openChatWithBob();
			((EditText) chat.findViewById(R.id.sub_chatting_layout_input_edittext)).setText("你好[微笑]");
			chat.findViewById(R.id.sub_chatting_layout_send_message_button).performClick();
			// The sent message appears in the store only once the server has answered.
			Backend.waitUntil(() -> MessageManager.getInstance().getFriendMessages(bob, null).size() == 1);
			Message sent = MessageManager.getInstance().getFriendMessages(bob, null).get(0);
			assertEquals("你好[微笑]", sent.getText());
			assertTrue("stored from the server's reply", sent.getId() != null);
			// Ann goes offline before Bob's phone starts, so only one connection is open at a
			// time.
			offline(annsPhone);

			// Bob's phone, with its own store: his listener stores the push when he is back.
			RuntimeEnvironment.getApplication().getContentResolver().delete(MetaData.CONTENT_URI_MESSAGE, null, null);
			PreferenceUtil.getInstance().clear();
			Backend.signIn(bobEmail);
			// The list is open before Bob's phone logs in, so the pushed message has to reach an
			// open screen.
			MainChattingActivity bobsList = Robolectric.buildActivity(MainChattingActivity.class).setup().get();
			ListView rows = (ListView) bobsList.findViewById(R.id.main_chatting_layout_listview);
			ServiceController<XmppService> bobsPhone = loggedInPhone();
			Backend.waitUntil(() -> rows.getAdapter().getCount() == 1);
			Message received = (Message) rows.getAdapter().getItem(0);
			// The pushed copy carries the same id the server gave Ann's copy.
			assertEquals(sent.getId(), received.getId());
			assertEquals(ann, received.getSenderId());
			assertEquals("你好[微笑]", received.getText());
			// The pushed message counts as unread on Bob's side.
			assertEquals("1", received.getUnreadedCount());
			assertEquals(1, MessageManager.getInstance().checkoutUnreadCount());
			offline(bobsPhone);
		} finally {
			System.clearProperty("fansbook.xmpp");
			prosody.stop();
		}
	}

	@Test
	public void aMessagePushedWhileTenRowsShowBecomesTheLastRow() throws Exception {
		XmppServer prosody = XmppServer.start();
		try {
			System.setProperty("fansbook.xmpp", "127.0.0.1:" + prosody.getPort());
			// Ann's phone registers and goes offline; Bob answers her, and the server keeps the push.
			offline(loggedInPhone());
			PreferenceUtil.getInstance().clear();
			Backend.signIn(bobEmail);
			ServiceController<XmppService> bobsPhone = loggedInPhone();
			SubChattingActivity bobsChat = openChat(ann, "Ann");
			((EditText) bobsChat.findViewById(R.id.sub_chatting_layout_input_edittext)).setText("reply 11");
			bobsChat.findViewById(R.id.sub_chatting_layout_send_message_button).performClick();
			// Bob's reply is stored once the server answers it.
			Backend.waitUntil(() -> MessageManager.getInstance().getFriendMessages(ann, null).size() == 1);
			offline(bobsPhone);

			// Ann starts from an empty table, holding only the ten rows stored below.
			RuntimeEnvironment.getApplication().getContentResolver().delete(MetaData.CONTENT_URI_MESSAGE, null, null);
			PreferenceUtil.getInstance().clear();
			Backend.signIn(annEmail);
			// Ten messages from Bob, 599 to 590 seconds old, so "reply 10" is the newest.
			for (int i = 1; i <= 10; i++) {
				store(1000 + i, bob, "Bob", ann, "reply " + i, 600 - i);
			}
			ListView list = (ListView) openChatWithBob().findViewById(R.id.sub_chatting_layout_listview);
			ServiceController<XmppService> annsPhone = loggedInPhone();
			// With eleven messages, the pushed one is the tenth and last visible row.
			Backend.waitUntil(() -> "reply 11".equals(((Message) list.getAdapter().getItem(9)).getText()));
			// The count stays at ten, so the oldest row gives way to the pushed one.
			assertEquals(10, list.getAdapter().getCount());
			offline(annsPhone);
		} finally {
			System.clearProperty("fansbook.xmpp");
			prosody.stop();
		}
	}

	@Test
	public void anEmptyInputIsRefused() {
		SubChattingActivity chat = openChatWithBob();
		chat.findViewById(R.id.sub_chatting_layout_send_message_button).performClick();
		// An empty input is refused with a toast before any request, and no row is added.
		assertEquals(chat.getString(R.string.input_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) chat.findViewById(R.id.sub_chatting_layout_listview)).getAdapter().getCount());
	}

	@Test
	public void aTextTheServerRefusesIsToldAndLeavesNoRow() throws Exception {
		// An id the server does not know, so the send is refused.
		SubChattingActivity chat = openChat("999999", "Nobody");
		((EditText) chat.findViewById(R.id.sub_chatting_layout_input_edittext)).setText("hello");
		chat.findViewById(R.id.sub_chatting_layout_send_message_button).performClick();
		// The refusal shows the failure toast once the reply comes back.
		Backend.waitUntil(() -> chat.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) chat.findViewById(R.id.sub_chatting_layout_listview)).getAdapter().getCount());
	}

	@Test
	public void theLastTenMessagesShowAndTheLogShowsThemAll() throws Exception {
		// Bob sends the odd-numbered messages and Ann the even ones; times run 599 down to 588
		// seconds ago, so text 12 is the newest.
		for (int i = 1; i <= 12; i++) {
			store(i, i % 2 == 0 ? ann : bob, null, i % 2 == 0 ? bob : ann, "text " + i, 600 - i);
		}
		SubChattingActivity chat = openChatWithBob();
		ListView list = (ListView) chat.findViewById(R.id.sub_chatting_layout_listview);
		// Only the latest ten show, texts 3 to 12.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("text 3", ((Message) list.getAdapter().getItem(0)).getText());
		// Opening the conversation marks Bob's messages read.
		assertEquals(0, MessageManager.getInstance().checkoutUnreadCount());

		chat.findViewById(R.id.sub_chatting_layout_message_log_button).performClick();
		// The log button shows all twelve, oldest first.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("text 1", ((Message) list.getAdapter().getItem(0)).getText());
	}

	@Test
	public void rowTimesNameTheCalendarDay() throws Exception {
		// A week ago and exactly a day ago, so the second falls on the previous calendar day.
		store(1, bob, "Bob", ann, "a week ago", 7 * 24 * 3600);
		store(2, bob, "Bob", ann, "yesterday", 24 * 3600);
		SubChattingActivity chat = openChatWithBob();
		ListView list = (ListView) chat.findViewById(R.id.sub_chatting_layout_listview);
		shadowOf(Looper.getMainLooper()).idle();
		String weekAgo = ((TextView) list.getChildAt(0).findViewById(R.id.listitem_sub_chatting_layout_time_textview))
				.getText().toString();
		String yesterday = ((TextView) list.getChildAt(1).findViewById(R.id.listitem_sub_chatting_layout_time_textview))
				.getText().toString();
		// An older day shows as month-day and time.
		assertTrue(weekAgo, weekAgo.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The previous day starts with "昨天", "yesterday".
		assertTrue(yesterday, yesterday.startsWith("昨天"));
	}

	@Test
	public void giftAndWinkRowsTellWhoDidWhatWithTheOtherName() throws Exception {
		// Ann's gift to Bob, Bob's gift to Ann, then a wink from Bob, oldest first.
		store(1, "3", ann, "Ann", bob, "Bob", null, 300);
		store(2, "3", bob, "Bob", ann, "Ann", null, 200);
		store(3, "2", bob, "Bob", ann, "Ann", null, 100);
		ListView list = (ListView) openChatWithBob().findViewById(R.id.sub_chatting_layout_listview);
		shadowOf(Looper.getMainLooper()).idle();
		String[] rows = new String[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = ((TextView) list.getChildAt(i).findViewById(R.id.listitem_sub_chatting_layout_message_textview))
					.getText().toString();
		}
		// "gave Bob a gift", "Bob gave you a gift", "Bob nudged you".
		assertArrayEquals(new String[] { "送了Bob一件礼物", "Bob送了你一件礼物", "Bob碰了你一下" }, rows);
	}

	@Test
	public void deletingTheConversationClearsItHereAndOnTheServer() throws Exception {
		store(1, bob, "Bob", ann, "hi", 60);
		SubChattingActivity chat = openChatWithBob();
		// Deletion asks for confirmation before anything is removed.
		chat.findViewById(R.id.sub_chatting_layout_delete_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(() -> (chat.getString(R.string.delete) + chat.getString(R.string.success))
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) chat.findViewById(R.id.sub_chatting_layout_listview)).getAdapter().getCount());
		// The store empties after the list, so it is waited for.
		Backend.waitUntil(() -> MessageManager.getInstance().getFriendListMessage().isEmpty());
	}

	@Test
	public void theTitleMenuOpensTheZoneAndBothGiftButtonsOpenTheGallery() {
		SubChattingActivity chat = openChatWithBob();
		ShadowActivity shadow = shadowOf(chat);
		chat.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first popup row opens Bob's zone.
		menu.getContentView().findViewById(R.id.rlone).performClick();
		Intent zone = shadow.getNextStartedActivity();
		assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(bob, zone.getStringExtra("extra_user_id"));

		// Both gift buttons open the gallery for a result with request code 7.
		for (int button : new int[] { R.id.sub_chatting_layout_send_gift_button, R.id.sub_chatting_layout_input_gift }) {
			chat.findViewById(button).performClick();
			ShadowActivity.IntentForResult gifts = shadow.getNextStartedActivityForResult();
			assertEquals(GiftGalleryActivity.class.getName(), gifts.intent.getComponent().getClassName());
			assertEquals(bob, gifts.intent.getStringExtra("extra_user_id"));
			assertEquals(7, gifts.requestCode);
		}
	}

	@Test
	public void theContextMenuCopiesTheLongPressedMessage() throws Exception {
		store(1, bob, "Bob", ann, "copy me", 60);
		SubChattingActivity chat = openChatWithBob();
		ListView list = (ListView) chat.findViewById(R.id.sub_chatting_layout_listview);
		// Calls the long-click listener directly for position 0, which sets the message the
		// context menu acts on.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The copy item puts that message's text on the clipboard.
		chat.onContextItemSelected(new RoboMenuItem(R.id.menu_copy));
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

}

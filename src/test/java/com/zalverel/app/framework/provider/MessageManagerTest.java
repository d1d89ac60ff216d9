/*
 * Exercises the shared MessageManager store. addMessage fills it, getFriendListMessage folds it
 * into one row per conversation partner with an unread count, reading a conversation marks its
 * messages read, and deleting a partner's messages drops that row. The current user is the id the
 * preferences hold under user_id, so the @Before step must run first.
 */
package com.zalverel.app.framework.provider;

import static org.junit.Assert.assertEquals;

import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.chatting.Message;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

	private final MessageManager messages = MessageManager.getInstance();

	@Before
	public void signedInAsOne() {
		// Makes "1" the current user, so message 2, which 1 sent, belongs to the conversation with
		// 2 but is not counted as unread.
		PreferenceUtil.getInstance().putString("user_id", "1");
	}

	private static Message message(int id, String from, String to, String text) throws Exception {
		return new Message(new JSONObject().put("id", String.valueOf(id)).put("sender_id", from)
				.put("receiver_id", to).put("type", "1").put("text", text)
				.put("sended_at", String.valueOf(1400000000 + id)).put("readed", "false"));
	}

	@Test
	public void conversationsCountUnreadUntilRead() throws Exception {
		messages.addMessage(message(1, "2", "1", "hi"));
		messages.addMessage(message(2, "1", "2", "hello"));
		messages.addMessage(message(3, "3", "1", "hey"));
		messages.addMessage(message(4, "2", "1", "there"));
		// Adding id 4 twice must not count it twice: the unread count for 2 stays at 2, from ids 1
		// and 4 only.
		messages.addMessage(message(4, "2", "1", "there"));

		ArrayList<Message> list = messages.getFriendListMessage();
		assertEquals(2, list.size());
		// The order of the two rows is not asserted, so the row for partner 2 is picked by its
		// sender.
		Message withTwo = "2".equals(list.get(0).getSenderId()) ? list.get(0) : list.get(1);
		assertEquals("there", withTwo.getText());
		assertEquals("2", withTwo.getUnreadedCount());
		// 3 is the two unread from 2 plus the one from 3.
		assertEquals(3, messages.checkoutUnreadCount());

		// The conversation comes back oldest first, and reading it marks ids 1 and 4 read, so the
		// total drops from 3 to 1.
		ArrayList<Message> last = messages.getFriendMessages("2", "2");
		assertEquals("hello", last.get(0).getText());
		assertEquals("there", last.get(1).getText());
		assertEquals(1, messages.checkoutUnreadCount());

		// Removing partner 3 also removes its one unread message, so both the row count and the
		// unread total fall.
		messages.deleteFriendALLMessages("3");
		assertEquals(1, messages.getFriendListMessage().size());
		assertEquals(0, messages.checkoutUnreadCount());
	}

}

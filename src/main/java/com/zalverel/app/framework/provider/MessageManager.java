/*
 * Reads and writes the provider's message table through ProviderRows and the app's
 * ContentResolver, taking the signed-in user's id from preferences on each call. addMessage stores
 * a message at most once per id. getFriendListMessage folds all of the user's messages, in _id
 * order, into one latest message plus an unread count per friend. getFriendMessages returns one
 * conversation and, as a side effect, marks the friend's messages read. Read flags are the strings
 * "true" and "false", not booleans.
 */
package com.zalverel.app.framework.provider;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.chatting.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Chat messages of the signed-in user (preference "user_id") in FansbookProvider's message table.
 * A message is stored once per id; reading a conversation marks the friend's messages read.
 */
public class MessageManager {

	/**
	 * Matches both directions of one conversation; the arguments are passed as me, friend, friend,
	 * me.
	 */
	private static final String CONVERSATION = "(sender_id = ? AND receiver_id = ?) OR (sender_id = ? AND receiver_id = ?)";
	private static MessageManager instance = new MessageManager();

	private MessageManager() {
	}

	public static MessageManager getInstance() {
		return instance;
	}

	public void addMessage(Message msg) {
		// A message without an id is always inserted. A message with an id is inserted only when
		// no stored row has that id.
		if (msg.getId() != null && !query("id = ?", new String[] { msg.getId() }).isEmpty()) {
			return;
		}
		// A null read flag is stored as the string "false", which is the value isUnread and the
		// unread queries compare against.
		if (msg.getReaded() == null) {
			msg.setReaded("false");
		}
		resolver().insert(MetaData.CONTENT_URI_MESSAGE, ProviderRows.toValues(Message.COLUMNS, msg.getValues()));
	}

	/**
	 * The latest message of each conversation, with its unread count.
	 */
	public ArrayList<Message> getFriendListMessage() {
		ArrayList<Message> result = new ArrayList<Message>();
		String me = currentUserId();
		// With no signed-in user the list is empty.
		if (me == null) {
			return result;
		}
		LinkedHashMap<String, Message> latest = new LinkedHashMap<String, Message>();
		LinkedHashMap<String, Integer> unread = new LinkedHashMap<String, Integer>();
		for (Message msg : query("sender_id = ? OR receiver_id = ?", new String[] { me, me })) {
			// The friend is whichever side is not me, so one conversation maps to one key
			// whichever way each message went.
			String friendId = me.equals(msg.getSenderId()) ? msg.getReceiverId() : msg.getSenderId();
			// put on an existing key keeps its old place in a LinkedHashMap, so removing the key
			// first moves the friend to the end. Friends therefore end up ordered by the _id of
			// their latest message.
			latest.remove(friendId);
			latest.put(friendId, msg);
			// Trace: messages from friend B that are unread, read and unread give B a count of 2,
			// with the third message as latest.
			int count = unread.containsKey(friendId) ? unread.get(friendId) : 0;
			if (isUnread(msg, me)) {
				count++;
			}
			unread.put(friendId, count);
		}
		for (String friendId : latest.keySet()) {
			Message msg = latest.get(friendId);
			// The count is stored as a string.
			msg.setUnreadedCount(String.valueOf(unread.get(friendId)));
			result.add(msg);
		}
		return result;
	}

	/**
	 * The conversation with friendId, oldest first: the last "limit" messages, or all when limit
	 * is null. The friend's messages are marked read.
	 */
	public ArrayList<Message> getFriendMessages(String friendId, String limit) {
		String me = currentUserId();
		ArrayList<Message> all = query(CONVERSATION, new String[] { me, friendId, friendId, me });
		ContentValues values = new ContentValues();
		// The update runs after the query, so the returned messages still carry their flags from
		// before the update.
		values.put(Message.KEY_READED, "true");
		resolver().update(MetaData.CONTENT_URI_MESSAGE, values,
				"sender_id = ? AND receiver_id = ? AND readed = ?",
				new String[] { friendId, me, "false" });
		// limit must parse as an int, or parseInt throws. For example, 25 messages with limit "10"
		// return indices 15 to 24, still oldest first.
		if (limit == null || all.size() <= Integer.parseInt(limit)) {
			return all;
		}
		return new ArrayList<Message>(all.subList(all.size() - Integer.parseInt(limit), all.size()));
	}

	public void deleteFriendALLMessages(String friendId) {
		String me = currentUserId();
		// Deletes messages in both directions of the conversation.
		resolver().delete(MetaData.CONTENT_URI_MESSAGE, CONVERSATION,
				new String[] { me, friendId, friendId, me });
	}

	/**
	 * Messages to the signed-in user that are not read yet.
	 */
	public int checkoutUnreadCount() {
		String me = currentUserId();
		if (me == null) {
			return 0;
		}
		// Counts rows received by me that are still flagged "false", across all senders.
		return query("receiver_id = ? AND readed = ?", new String[] { me, "false" }).size();
	}

	private static boolean isUnread(Message msg, String me) {
		// Only messages received by me count; my own sent messages never do.
		return me.equals(msg.getReceiverId()) && "false".equals(msg.getReaded());
	}

	private ArrayList<Message> query(String selection, String[] args) {
		ArrayList<Message> messages = new ArrayList<Message>();
		for (String[] values : ProviderRows.query(MetaData.CONTENT_URI_MESSAGE, Message.COLUMNS,
				selection, args, "_id")) {
			Message msg = new Message();
			msg.setValues(values);
			messages.add(msg);
		}
		return messages;
	}

	private static String currentUserId() {
		// Null when no user id is stored.
		return PreferenceUtil.getInstance().getString("user_id");
	}

	private static ContentResolver resolver() {
		return FansbookApp.getContext().getContentResolver();
	}

}

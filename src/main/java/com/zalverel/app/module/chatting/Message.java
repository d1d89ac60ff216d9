/*
 * Carries one private message as strings between JSON replies and provider rows. The JSON
 * constructor passes COLUMNS and the object to ProviderRows.fromJson and hands the resulting array
 * to setValues, and getValues returns the same 19 values in the same order. constructMessages
 * builds a list from a reply's array. blocked and unreadedCount lie outside COLUMNS, so row arrays
 * never carry them.
 */
package com.zalverel.app.module.chatting;

import com.zalverel.app.framework.provider.ProviderRows;
import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One private message. The JSON keys are the columns of the provider's message table; "blocked"
 * is "true" when the receiver has blacklisted the sender.
 */
public class Message {

	private static final String TAG = Message.class.getSimpleName();

	/**
	 * Key of the array that constructMessages reads from a list reply.
	 */
	public static final String KEY_MESSAGES = "messages";
	public static final String KEY_ID = "id";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_SENDER_ACCOUNT_ID = "sender_account_id";
	public static final String KEY_SENDER_ID = "sender_id";
	public static final String KEY_SENDER_NAME = "sender_name";
	public static final String KEY_SENDER_AVATAR = "sender_avatar";
	public static final String KEY_SENDER_GENDER = "sender_gender";
	public static final String KEY_RECEIVER_ACCOUNT_ID = "receiver_account_id";
	public static final String KEY_RECEIVER_ID = "receiver_id";
	public static final String KEY_RECEIVER_NAME = "receiver_name";
	public static final String KEY_RECEIVER_AVATAR = "receiver_avatar";
	public static final String KEY_RECEIVER_GENDER = "receiver_gender";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TEXT = "text";
	public static final String KEY_SOURCE_ID = "source_id";
	public static final String KEY_SOURCE_URL = "source_url";
	public static final String KEY_READED = "readed";
	public static final String KEY_SENDED_AT = "sended_at";
	public static final String KEY_READED_AT = "readed_at";
	/**
	 * Not listed in COLUMNS: only the JSON constructor reads it.
	 */
	public static final String KEY_BLOCKED = "blocked";

	/** Columns of the message table, in the order of the fields below. */
	public static final String[] COLUMNS = { KEY_ID, KEY_APP_ID, KEY_SENDER_ACCOUNT_ID,
			KEY_SENDER_ID, KEY_SENDER_NAME, KEY_SENDER_AVATAR, KEY_SENDER_GENDER,
			KEY_RECEIVER_ACCOUNT_ID, KEY_RECEIVER_ID, KEY_RECEIVER_NAME, KEY_RECEIVER_AVATAR,
			KEY_RECEIVER_GENDER, KEY_TYPE, KEY_TEXT, KEY_SOURCE_ID, KEY_SOURCE_URL, KEY_READED,
			KEY_SENDED_AT, KEY_READED_AT };

	private String id;
	private String appId;
	private String senderAccountId;
	private String senderId;
	private String senderName;
	private String senderAvatar;
	private String senderGender;
	private String receiverAccountId;
	private String receiverId;
	private String receiverName;
	private String receiverAvatar;
	private String receiverGender;
	private String type;
	private String text;
	private String sourceId;
	private String sourceUrl;
	private String readed;
	private String sendedAt;
	private String readedAt;
	private String blocked;
	/**
	 * Neither a column nor a JSON key; setUnreadedCount is its only writer.
	 */
	private String unreadedCount;

	/**
	 * Leaves every field null until setValues or the setters fill it.
	 */
	public Message() {
	}

	/**
	 * fromJson is given COLUMNS, so its array follows the index order setValues expects. blocked
	 * is read apart because it is no column, and optString with a null fallback keeps it null when
	 * the key is absent.
	 */
	public Message(JSONObject json) {
		setValues(ProviderRows.fromJson(COLUMNS, json));
		blocked = json.optString(KEY_BLOCKED, null);
	}

	/**
	 * The messages of a {"messages":[…]} reply.
	 */
	public static ArrayList<Message> constructMessages(JSONObject json) {
		// Returned on success and on failure alike, so callers get an empty or partial list, never
		// null.
		ArrayList<Message> messages = new ArrayList<Message>();
		try {
			// A missing or non-array "messages" value throws here and leaves the list empty. A bad
			// element stops the loop but keeps the earlier ones, e.g. if element 2 of 5 is not an
			// object, the list holds elements 0 and 1.
			JSONArray array = json.getJSONArray(KEY_MESSAGES);
			for (int i = 0; i < array.length(); i++) {
				messages.add(new Message(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return messages;
	}

	/**
	 * The column values, in the order of COLUMNS.
	 */
	public String[] getValues() {
		// Nineteen values, index 0 id to 18 readedAt, matching COLUMNS one for one; blocked and
		// unreadedCount are left out.
		return new String[] { id, appId, senderAccountId, senderId, senderName, senderAvatar,
				senderGender, receiverAccountId, receiverId, receiverName, receiverAvatar,
				receiverGender, type, text, sourceId, sourceUrl, readed, sendedAt, readedAt };
	}

	/**
	 * Assigns indexes 0 to 18 in COLUMNS order. An array shorter than 19 throws
	 * ArrayIndexOutOfBoundsException after filling the fields before the gap, and extra entries
	 * are ignored. blocked and unreadedCount stay as they were.
	 */
	public void setValues(String[] v) {
		id = v[0];
		appId = v[1];
		senderAccountId = v[2];
		senderId = v[3];
		senderName = v[4];
		senderAvatar = v[5];
		senderGender = v[6];
		receiverAccountId = v[7];
		receiverId = v[8];
		receiverName = v[9];
		receiverAvatar = v[10];
		receiverGender = v[11];
		type = v[12];
		text = v[13];
		sourceId = v[14];
		sourceUrl = v[15];
		readed = v[16];
		sendedAt = v[17];
		readedAt = v[18];
	}

	/**
	 * id has no setter, like the account ids, sender gender and source URL; these change only
	 * through setValues or the JSON constructor.
	 */
	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSenderAccountId() {
		return senderAccountId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public String getSenderGender() {
		return senderGender;
	}

	public String getReceiverAccountId() {
		return receiverAccountId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverAvatar() {
		return receiverAvatar;
	}

	public void setReceiverAvatar(String receiverAvatar) {
		this.receiverAvatar = receiverAvatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getReaded() {
		return readed;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public String getSendedAt() {
		return sendedAt;
	}

	public void setSendedAt(String sendedAt) {
		this.sendedAt = sendedAt;
	}

	/**
	 * Raw text, never parsed, so callers compare it as a string, e.g. "true".equals(getBlocked()).
	 * It is null for messages built from row arrays, from the empty constructor, or from JSON
	 * without the key.
	 */
	public String getBlocked() {
		return blocked;
	}

	/**
	 * Unread messages of the conversation; set only on the rows of
	 * MessageManager.getFriendListMessage.
	 */
	public String getUnreadedCount() {
		return unreadedCount;
	}

	public void setUnreadedCount(String unreadedCount) {
		this.unreadedCount = unreadedCount;
	}

}

package com.zalverel.app.module.notification;

import com.zalverel.app.framework.provider.ProviderRows;
import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One system notification. The JSON keys are the columns of the provider's notification table.
 */
public class Notification implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = Notification.class.getSimpleName();

	public static final String KEY_NOTIFICATIONS = "notifications";

	/** Columns of the notification table, in the order of the fields below. */
	public static final String[] COLUMNS = { "id", "app_id", "receiver_account_id",
			"receiver_id", "type", "text", "user_id", "source_id", "source_url", "readed",
			"sended_at", "readed_at" };

	private String id;
	private String appId;
	private String receiverAccountId;
	private String receiverId;
	private String type;
	private String text;
	private String userId;
	private String sourceId;
	private String sourceUrl;
	private String readed;
	private String sendedAt;
	private String readedAt;

	public Notification() {
	}

	public Notification(JSONObject json) {
		setValues(ProviderRows.fromJson(COLUMNS, json));
	}

	/**
	 * The notifications of a {"notifications":[…]} reply.
	 */
	public static ArrayList<Notification> constructNotifications(JSONObject json) {
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		try {
			JSONArray array = json.getJSONArray(KEY_NOTIFICATIONS);
			for (int i = 0; i < array.length(); i++) {
				notifications.add(new Notification(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return notifications;
	}

	/**
	 * The column values, in the order of COLUMNS.
	 */
	public String[] getValues() {
		return new String[] { id, appId, receiverAccountId, receiverId, type, text, userId,
				sourceId, sourceUrl, readed, sendedAt, readedAt };
	}

	public void setValues(String[] v) {
		id = v[0];
		appId = v[1];
		receiverAccountId = v[2];
		receiverId = v[3];
		type = v[4];
		text = v[5];
		userId = v[6];
		sourceId = v[7];
		sourceUrl = v[8];
		readed = v[9];
		sendedAt = v[10];
		readedAt = v[11];
	}

	public String getId() {
		return id;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getUserId() {
		return userId;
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

}

/*
 * Reads and writes notification rows through the app's ContentResolver, turning each row into a
 * Notification via the model's COLUMNS array and ProviderRows. Reads share one private query
 * helper that sorts by _id descending, so the latest inserted row comes first. Updates and single
 * deletes key rows by the notification's id column, which is distinct from the provider's own _id.
 */
package com.zalverel.app.framework.provider;

import android.content.ContentResolver;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.module.notification.Notification;

import java.util.ArrayList;

/**
 * System notifications in FansbookProvider's notification table, stored once per id.
 */
public class NotificationManager {

	private static NotificationManager instance = new NotificationManager();

	private NotificationManager() {
	}

	public static NotificationManager getInstance() {
		return instance;
	}

	public void addNotification(Notification notification) {
		// A notification whose id is already stored is skipped; one with a null id skips this
		// check and is always inserted.
		if (notification.getId() != null
				&& !query("id = ?", new String[] { notification.getId() }).isEmpty()) {
			return;
		}
		// A missing read flag is stored as the string "false", which is what the unread filter in
		// getNotifications matches.
		if (notification.getReaded() == null) {
			notification.setReaded("false");
		}
		resolver().insert(MetaData.CONTENT_URI_NOTIFICATION,
				ProviderRows.toValues(Notification.COLUMNS, notification.getValues()));
	}

	/**
	 * The user's notifications, newest first: all of them, or only the unread ones.
	 */
	public ArrayList<Notification> getNotifications(String userId, boolean all) {
		if (all) {
			return query("receiver_id = ?", new String[] { userId });
		}
		return query("receiver_id = ? AND readed = ?", new String[] { userId, "false" });
	}

	public void updateNotification(Notification notification) {
		// Rewrites every column from the model, matching the row on its id.
		resolver().update(MetaData.CONTENT_URI_NOTIFICATION,
				ProviderRows.toValues(Notification.COLUMNS, notification.getValues()), "id = ?",
				new String[] { notification.getId() });
	}

	/**
	 * Deletes the notification, or every notification when it is null.
	 */
	public void deleteNotification(Notification notification) {
		if (notification == null) {
			resolver().delete(MetaData.CONTENT_URI_NOTIFICATION, null, null);
		} else {
			resolver().delete(MetaData.CONTENT_URI_NOTIFICATION, "id = ?",
					new String[] { notification.getId() });
		}
	}

	private ArrayList<Notification> query(String selection, String[] args) {
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		for (String[] values : ProviderRows.query(MetaData.CONTENT_URI_NOTIFICATION,
				Notification.COLUMNS, selection, args, "_id DESC")) {
			Notification notification = new Notification();
			notification.setValues(values);
			notifications.add(notification);
		}
		return notifications;
	}

	private static ContentResolver resolver() {
		return FansbookApp.getContext().getContentResolver();
	}

}

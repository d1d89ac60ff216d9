package com.zalverel.app.framework.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.framework.provider.NotificationManager;
import com.zalverel.app.module.notification.Notification;

import java.util.ArrayList;

public class ViewUtil {

	/**
	 * Releases the drawables of a destroyed screen's views, depth first.
	 */
	public static void destoryView(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				destoryView(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

	/**
	 * Stores the notifications just received and shows the user's unread count on the badge
	 * (hidden when there are none). Returns the unread notifications.
	 */
	public static ArrayList<Notification> refreshNotifyButton(TextView countView, String userId,
			ArrayList<Notification> notifications) {
		for (Notification notification : notifications) {
			NotificationManager.getInstance().addNotification(notification);
		}
		ArrayList<Notification> unread = NotificationManager.getInstance().getNotifications(userId, false);
		countView.setText(String.valueOf(unread.size()));
		countView.setVisibility(unread.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		return unread;
	}

}

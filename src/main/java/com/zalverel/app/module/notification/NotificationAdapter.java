/*
 * Binds a list of Notification objects to rows with an icon, the text and the formatted send time,
 * and reuses row views through a ViewHolder kept in each view's tag. The adapter keeps the list it
 * was given without copying it, so removals through getNotifications() and refills through
 * reload() change the rows once notifyDataSetChanged is called.
 */
package com.zalverel.app.module.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.FormatUtil;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
	/**
	 * getCount and getItem treat a null list as empty.
	 */
	private ArrayList<Notification> mNotifications;
	private Context mContext;

	public NotificationAdapter(ArrayList<Notification> notifications) {
		mNotifications = notifications;
		// Rows are inflated with the application context from FansbookApp, not with an activity.
		mContext = FansbookApp.getContext();
	}
	
	public ArrayList<Notification> getNotifications() {
	    return mNotifications;
	}

	/**
	 * 更新通知栏的数据.
	 * 
	 * @param notifications
	 */
	public void reload(ArrayList<Notification> notifications) {
		// The list is cleared before copying; if the argument is this same list object, clearing
		// empties it first and the result is an empty list.
		mNotifications.clear();
		mNotifications.addAll(notifications);
	}

	@Override
	public int getCount() {
		return mNotifications == null ? 0 : mNotifications.size();
	}

	@Override
	public Notification getItem(int position) {
		return mNotifications == null ? null : mNotifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Notification info = getItem(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
		// reuses the tag, skipping findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_notification_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.listitem_notification_layout_icon_imageview);
			viewHolder.mStatusTextView = (TextView) convertView
					.findViewById(R.id.listitem_notification_layout_text_textview);
			viewHolder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.listitem_notification_layout_time_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Types 3 and 4 get their own icons, while 5 and 6 share the comment icon; any other type
		// leaves whatever background the recycled row already had.
		switch (Integer.parseInt(info.getType())) {
		case 3:
			viewHolder.mIcon.setBackgroundResource(R.drawable.ic_gold_coin_notify);
			break;
		case 4:
			viewHolder.mIcon.setBackgroundResource(R.drawable.ic_followed_notify);
			break;
		case 5:
			viewHolder.mIcon.setBackgroundResource(R.drawable.ic_comment_notify);
			break;
		case 6:
			viewHolder.mIcon.setBackgroundResource(R.drawable.ic_comment_notify);
			break;
		}
		viewHolder.mStatusTextView.setText(info.getText());
		// The raw send time goes through FormatUtil.parseDateTime before display.
		viewHolder.mTimeTextView.setText(FormatUtil.parseDateTime(info
				.getSendedAt()));
		return convertView;
	}

	/**
	 * convertView holder.
	 */
	class ViewHolder {
		ImageView mIcon;
		TextView mStatusTextView;
		TextView mTimeTextView;
	}

}

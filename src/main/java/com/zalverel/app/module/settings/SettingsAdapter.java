/*
 * Supplies one row per Setting to the settings ListView, inflating listitem_settings_layout and
 * filling in the row's name. Recycled rows keep their looked-up views in a ViewHolder stored as
 * the view's tag, so reuse skips findViewById. Rows are inflated with the application context, not
 * an activity.
 */
package com.zalverel.app.module.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

	private ArrayList<Setting> mArrayList;
	private Context mContext;

	public SettingsAdapter(ArrayList<Setting> arrayList) {
		mArrayList = arrayList;
		mContext = FansbookApp.getContext();
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of an exception.
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Setting getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. SettingsActivity acts on the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Setting item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_settings_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mIconImageView = (ImageView) convertView
					.findViewById(R.id.listitem_settings_layout_icon_imageview);
			viewHolder.mSettingsNameText = (TextView) convertView
					.findViewById(R.id.listitem_settings_layout_name_textview);
			// The else branch reads this holder back when the row view is reused.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mSettingsNameText.setText(item.getName());

		return convertView;
	}

	class ViewHolder {
		ImageView mIconImageView;
		TextView mSettingsNameText;
	}
}

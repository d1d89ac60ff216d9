/*
 * Turns a list of Faq entries into numbered rows showing each title, treating a null list as
 * empty. Rows are inflated with the application context from FansbookApp. Recycled views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.zalverel.app.module.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {

	private ArrayList<Faq> mArrayList;
	
	private Context mContext;
	
	public FaqAdapter(ArrayList<Faq> list) {
		mArrayList = list;
		mContext = FansbookApp.getContext();
	}
	
	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Faq getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position serves as one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Faq item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_faq_layout, null);
			viewHolder.lineNumTextView = (TextView) convertView.findViewById(R.id.listitem_faq_layout_line_num_textview);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.listitem_faq_layout_title_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Numbers are 1-based: position 0 shows "1." and position 4 shows "5.".
		viewHolder.lineNumTextView.setText((position+1)+".");
		viewHolder.titleTextView.setText(item.getTitle());
		return convertView;
	}

	/**
	 * Holds the row's two text views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView lineNumTextView;
		TextView titleTextView;
	}
	
}

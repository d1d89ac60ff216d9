/*
 * Binds a list of User objects to follower rows, each showing an avatar, a name, a purpose line, a
 * gender icon and province plus city. The adapter holds the list it was given, and the add and set
 * methods change that same list, so callers must call notifyDataSetChanged afterwards. getView
 * reuses rows through a ViewHolder tag and starts an asynchronous avatar load. When the user has
 * no avatar, it falls back to a default portrait chosen by gender.
 */
package com.zalverel.app.module.fans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.ImageSDCard;

import java.util.ArrayList;

public class MyFansAdapter extends BaseAdapter {

	private ArrayList<User> mArrayList;
	private Context mContext;

	public MyFansAdapter(ArrayList<User> mArrayList) {
		this.mArrayList = mArrayList;
		// The context comes from the application, not from a caller.
		mContext = FansbookApp.getContext();
	}

	public ArrayList<User> getUsers() {
		return mArrayList;
	}

	public void addUsers(ArrayList<User> users) {
		mArrayList.addAll(users);
	}

	public void addUsers(int index, ArrayList<User> mArrayList) {
		// Inserts the users starting at index, e.g. index 0 puts them ahead of the existing rows.
		this.mArrayList.addAll(index, mArrayList);
	}

	public void setUsers(ArrayList<User> mArrayList) {
		// Clears and refills the held list instead of replacing it, so the passed list's contents
		// are copied in and later changes to that list are not seen.
		this.mArrayList.clear();
		this.mArrayList.addAll(mArrayList);
	}

	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public User getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_pull_to_refresh_view_layout_fans_style,
					null);
			viewHolder.mIcon = (ImageView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_icon_imageview);
			viewHolder.mOnlineStatusTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_online_status_imageview);
			viewHolder.mNameTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_name_textview);
			viewHolder.mPurposeTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_purpose_textview);
			viewHolder.mCityTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_city_textview);
			// The row's age text carries the gender icon, as in FansAdapter.
			viewHolder.mGenderTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_age_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears the recycled row's old avatar so it is not shown while the new one loads or
			// when the new user has none.
			viewHolder.mIcon.setImageDrawable(null);
		}

		String portrait = user.getAvatar();
		if (!TextUtils.isEmpty(portrait)) {
			// Every "origin" in the URL becomes "small", e.g. a path ending origin/a.jpg ends
			// small/a.jpg, and the result is loaded with ImageSDCard.SMALL.
			portrait = portrait.replace("origin", "small");
			AsyncImageLoader.getInstance().load(portrait, ImageSDCard.SMALL,
					viewHolder.mIcon);
		}
		// Empty names fall back to the account id.
		if (TextUtils.isEmpty(user.getName())) {
			viewHolder.mNameTextView.setText(user.getAccountId());
		} else {
			viewHolder.mNameTextView.setText(user.getName());
		}
		if (TextUtils.isEmpty(user.getPurpose())) {
			viewHolder.mPurposeTextView.setText("");
		} else {
			viewHolder.mPurposeTextView.setText("交友意向:" + user.getPurpose());
		}
		String gender = user.getGender();
		// The match ignores case, so "M" and "m" both pick the male icon; any value other than m
		// or f gets the mixed icon and, like f, the female default portrait.
		if (gender.equalsIgnoreCase("m")) {
			viewHolder.mGenderTextView
					.setBackgroundResource(R.drawable.ic_small_male);
			if (TextUtils.isEmpty(portrait)) {
				viewHolder.mIcon
						.setImageResource(R.drawable.ic_middle_portrait_male);
			}
		} else if (gender.equalsIgnoreCase("f")) {
			viewHolder.mGenderTextView
					.setBackgroundResource(R.drawable.ic_small_female);
			if (TextUtils.isEmpty(portrait)) {
				viewHolder.mIcon
						.setImageResource(R.drawable.ic_middle_portrait_female);
			}
		} else {
			viewHolder.mGenderTextView
					.setBackgroundResource(R.drawable.ic_small_male_female);
			if (TextUtils.isEmpty(portrait)) {
				viewHolder.mIcon
						.setImageResource(R.drawable.ic_middle_portrait_female);
			}
		}
		// Province and city are joined with no separator.
		viewHolder.mCityTextView.setText(user.getProvince() + user.getCity());
		return convertView;
	}

	/**
	 * Caches the row's views on its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView mIcon;
		TextView mOnlineStatusTextView;
		TextView mNameTextView;
		TextView mPurposeTextView;
		TextView mCityTextView;
		TextView mGenderTextView;
	}
}

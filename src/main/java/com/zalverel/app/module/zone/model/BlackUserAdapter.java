/*
 * Feeds a list view with User rows for a blacklist screen, each showing an avatar, a display name
 * and a formatted account id. Callers fill or replace the backing list with addUsers or
 * reloadUsers. getView binds each row through a cached ViewHolder, so recycled rows skip the
 * findViewById lookups.
 */
package com.zalverel.app.module.zone.model;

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

public class BlackUserAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<User> mArrayList;
	/**
	 * Static, so one value is shared by every instance; each constructor reloads it from the
	 * string resource before any row is bound.
	 */
	private static String ACCOUNT_FORMAT;
	
	public BlackUserAdapter() {
		this(new ArrayList<User>());
	}
	
	public BlackUserAdapter(ArrayList<User> arraylist) {
		mContext = FansbookApp.getContext();
		mInflater = LayoutInflater.from(mContext);
		ACCOUNT_FORMAT = mContext.getString(R.string.account_label_format);
		// The list is kept by reference, so addUsers and reloadUsers change the caller's list in
		// place; neither notifies the view, so callers must call notifyDataSetChanged afterwards.
		mArrayList = arraylist;
	}
	
	public void addUsers(ArrayList<User> arrayList) {
		mArrayList.addAll(arrayList);
	}
	
	public void reloadUsers(ArrayList<User> arrayList) {
		mArrayList.clear();
		mArrayList.addAll(arrayList);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = getItem(position);
		ViewHolder v = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_blacklist, null);
			v = new ViewHolder();
			v.mTvId = (TextView) convertView.findViewById(R.id.listitem_blacklist_id);
			v.mTvName = (TextView) convertView.findViewById(R.id.listitem_blacklist_name);
			v.mIvAvatar = (ImageView) convertView.findViewById(R.id.listitem_blacklist_avatar);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		
		String avatarURL = user.getAvatar();
		// With no avatar URL the portrait falls back on gender, compared case-insensitively: "m"
		// or "M" gives the male image, and an empty value, "f" or anything else gives the female
		// one.
		if (TextUtils.isEmpty(avatarURL)) {
			String gender = user.getGender();
			if (TextUtils.isEmpty(gender)) {
				v.mIvAvatar.setImageResource(R.drawable.ic_middle_portrait_female);	
			} else {
				if (gender.equalsIgnoreCase("m")) {
					v.mIvAvatar.setImageResource(R.drawable.ic_middle_portrait_male);
				} else if (gender.equalsIgnoreCase("f")) {
					v.mIvAvatar.setImageResource(R.drawable.ic_middle_portrait_female);
				} else {
					v.mIvAvatar.setImageResource(R.drawable.ic_middle_portrait_female);
				}
			}
		} else {
			// Every "origin" in the URL becomes "small", so .../origin/a.jpg is loaded as
			// .../small/a.jpg.
			avatarURL = avatarURL.replace("origin", "small");
			AsyncImageLoader.getInstance().load(avatarURL, ImageSDCard.SMALL, v.mIvAvatar);
		}
		
		// An empty name falls back on the account id, so the row never shows a blank name.
		if (TextUtils.isEmpty(user.getName())) {
			v.mTvName.setText(user.getAccountId());
		} else {
			v.mTvName.setText(user.getName());
		}
		v.mTvId.setText(String.format(ACCOUNT_FORMAT, user.getId()));
		return convertView;
	}
	
	class ViewHolder {
		ImageView mIvAvatar;
		TextView mTvId;
		TextView mTvName;
	}

}

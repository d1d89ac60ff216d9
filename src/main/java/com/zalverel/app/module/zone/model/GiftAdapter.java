/*
 * Binds UserGifts to gallery cells, each showing the gift image and how many of that gift the user
 * holds. Images come through an ImageSDDownloader obtained once in the constructor from the given
 * activity and a cache folder. Every bind starts an asynchronous load into the recycled ImageView.
 */
package com.zalverel.app.module.zone.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.v3.ImageSDDownloader;
import com.zalverel.app.v3.Tools;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<UserGifts> mArrayList;
	ImageSDDownloader imageSDownloader;

	public GiftAdapter(ArrayList<UserGifts> arrayList, Activity mActivity) {
		this.mArrayList = arrayList;
		mContext = FansbookApp.getContext();
		// The downloader is built once per adapter and reused for every row.
		imageSDownloader = Tools.getImageDownloader(mActivity, "/xiuyou/cache/pic/");
	}

	@Override
	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	@Override
	public UserGifts getItem(int position) {
		return mArrayList != null ? mArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserGifts userGifts = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.galleryitem_zone_layout_user_gift_style, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.galleryitem_zone_layout_user_gift_style_icon_imageview);
			holder.mCountTextView = (TextView) convertView.findViewById(R.id.galleryitem_zone_layout_user_gift_style_count_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageSDownloader.downloadAsync(userGifts.getGiftUrl(),holder.mImageView);
		// The int count is turned into text by string concatenation, so setText(CharSequence) is
		// called rather than the resource-id overload that a bare int would pick.
		holder.mCountTextView.setText("" + userGifts.getCount());
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mCountTextView;
	}
}

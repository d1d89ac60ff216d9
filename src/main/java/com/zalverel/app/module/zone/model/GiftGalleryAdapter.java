/*
 * Binds Gift objects to gallery cells, each showing the gift's small image and its cost. It reuses
 * the layout of the user gift cells and puts the cost into the view that holds the count there.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.ImageSDCard;

import java.util.ArrayList;

public class GiftGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Gift> mArrayList;

	public GiftGalleryAdapter(ArrayList<Gift> arrayList) {
		// The list is held by reference, so changes to it appear only after notifyDataSetChanged.
		this.mArrayList = arrayList;
		mContext = FansbookApp.getContext();
	}

	@Override
	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	@Override
	public Gift getItem(int position) {
		return mArrayList != null ? mArrayList.get(position) : null;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Gift gift = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.galleryitem_zone_layout_user_gift_style, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.galleryitem_zone_layout_user_gift_style_icon_imageview);
			viewHolder.mCostTextView = (TextView) convertView.findViewById(R.id.galleryitem_zone_layout_user_gift_style_count_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image URL is switched to its small form by replacing every "origin" with "small"
		// before the asynchronous load.
		String iconUrl = gift.getImageUrl().replace("origin", "small");
		AsyncImageLoader.getInstance().load(iconUrl, ImageSDCard.SMALL,viewHolder.mImageView);
		// Cost is shown as its raw string followed by a dollar sign, so "5" becomes "5$".
		viewHolder.mCostTextView.setText(gift.getCost() + "$");
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mCostTextView;
	}
}

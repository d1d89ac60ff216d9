/*
 * Backs the photo list of AlbumDetailActivity with one row per photo slot. The constructor creates
 * size placeholder photos, so every position exists before data arrives. setItem later fills
 * single slots, and addItem swaps in a whole list. A tap on any row's image calls clickPhoto on
 * the activity.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.module.zone.activity.AlbumDetailActivity;

import java.util.ArrayList;

public class StatusPhotosAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Photo> mArrayList;
	private AlbumDetailActivity mActivity;

	public StatusPhotosAdapter(AlbumDetailActivity activity, int size) {
		mContext = FansbookApp.getContext();
		mActivity = activity;
		mArrayList = new ArrayList<Photo>(size);
		for (int i = 0; i < size; i++) {
			mArrayList.add(i, new Photo());
		}
	}

	/**
	 * Returns the live list; once addItem replaces it, a reference obtained earlier no longer
	 * tracks the adapter.
	 */
	public ArrayList<Photo> getArrayList() {
		return mArrayList;
	}

	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Photo getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	public void addItem(ArrayList<Photo> arrayList) {
		int size = arrayList.size();
		// A new list is built rather than the old one changed. Each placeholder added is replaced
		// at once by set, so the net result is a copy of the given list's entries.
		mArrayList = new ArrayList<Photo>(size);
		for (int i = 0; i < size; i++) {
			mArrayList.add(i, new Photo());
			mArrayList.set(i, arrayList.get(i));
		}
	}

	public void setItem(int index, Photo photo) {
		// index must lie within the current list size, which the constructor or addItem fixed.
		mArrayList.set(index, photo);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Photo photo = getItem(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_album_detail_layout, null);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_listitem_album_image);
			viewHolder.mTextLayout = (LinearLayout) convertView.findViewById(R.id.ll_listitem_album_content);
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_listitem_album_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// These are reset on every bind because rows are recycled; without this, a placeholder row
		// could keep the previous photo's image.
		viewHolder.mImageView.setImageResource(R.drawable.ic_album_loading);
		viewHolder.mTextLayout.setVisibility(View.INVISIBLE);
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.clickPhoto();
			}
		});

		if (photo != null) {
			// Placeholders have a null URL, so they keep the loading image until setItem supplies
			// a real photo.
			if (photo.getUrl() != null) {
				AsyncImageLoader.getInstance().load(photo.getUrl(), ImageSDCard.ORIGIN, viewHolder.mImageView);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
		LinearLayout mTextLayout;
	}

}

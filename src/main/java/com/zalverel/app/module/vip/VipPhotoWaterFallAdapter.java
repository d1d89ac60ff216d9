/*
 * Draws the rows of the photo waterfall. Each row shows an image sized from the photo's first
 * width and height, a series marker when the photo has more than one URL, and up to ten characters
 * of its introduction. The list is the one handed in and shared with its owner, so addData and
 * clearData change the owner's list too. Rows are recycled through a tagged ViewHolder, and each
 * bind either starts a fresh load or cancels and clears the old image.
 */
package com.zalverel.app.module.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class VipPhotoWaterFallAdapter extends BaseWaterFallAdapter {

	private ArrayList<VipPhoto> mVipPhotoList;

	private Context mContext;

	public VipPhotoWaterFallAdapter(Context context,
			ArrayList<VipPhoto> vipPhotoList) {
		mContext = context;
		this.mVipPhotoList = vipPhotoList;
	}

	public void addData(ArrayList<VipPhoto> vipPhotoList) {
		this.mVipPhotoList.addAll(vipPhotoList);
	}

	public void clearData() {
		mVipPhotoList.clear();
	}

	@Override
	public int getCount() {
		return mVipPhotoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVipPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vip_photo_waterfall_listitem_layout, null);
			holder = new ViewHolder();
			holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.imgLong = (ImageView) convertView.findViewById(R.id.imgLong);
			holder.imgSeries = (ImageView) convertView
					.findViewById(R.id.imgSeries);
			holder.txvContent = (TextView) convertView
					.findViewById(R.id.txvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipPhoto vipPhoto = (VipPhoto) getItem(position);
		// Photos without an id are not bound; the recycled row is cleared instead.
		if (vipPhoto.getId() != null) {
			setView(holder, vipPhoto, parent);
		} else {
			holder.txvContent.setVisibility(View.GONE);
			clearImage(holder);
		}
		return convertView;
	}

	private void setView(final ViewHolder holder, VipPhoto vipPhoto,
			ViewGroup parent) {
		String content = vipPhoto.getIntroduction();
		if (!TextUtils.isEmpty(content)) {
			holder.txvContent.setVisibility(View.VISIBLE);
			// Long text is cut to its first 10 characters, so a 14-character introduction shows
			// only characters 0 to 9.
			holder.txvContent.setText(content.length() > 10 ? content
					.substring(0, 10) : content);
		} else {
			holder.txvContent.setVisibility(View.GONE);
		}

		String imgUrl = "";
		// Only the first URL is displayed; the array's length also decides the series marker.
		if (vipPhoto.getUrl() != null && vipPhoto.getUrl().length > 0) {
			imgUrl = vipPhoto.getUrl()[0];
		}

		if (!TextUtils.isEmpty(imgUrl)) {

			// The stored URL names the origin size; replacing "origin" with the adapter's small
			// size name requests the smaller image.
			String url = imgUrl.replace("origin", mSmall);
			int w = Integer.valueOf(getPhotoSize(vipPhoto.getWidth()[0]));
			int h = Integer.valueOf(getPhotoSize(vipPhoto.getHeight()[0]));
			int bigSize = getPhotoBigSize(vipPhoto.getHeight()[0]);
			fixImageViewSize(holder, w, h, mMaxWidth, mMaxHeight, bigSize);
			// The tag keeps the exact URL requested, and the fragment's item click reads it to
			// build the big-image URL.
			holder.imgPic.setTag(url);
			// Clears the recycled row's old bitmap before the new load starts.
			holder.imgPic.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(url, holder.imgPic,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// The crop applies only if the holder's isNeedResize flag is set when
							// the load completes; otherwise the scale type is left unchanged.
							if (holder.isNeedResize) {
								holder.imgPic
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

			// The marker shows only when the photo has more than one URL.
			holder.imgSeries.setVisibility(vipPhoto.getUrl().length > 1 ? View.VISIBLE
					: View.INVISIBLE);
		} else {
			clearImage(holder);
		}
	}

	private void clearImage(ViewHolder holder) {
		// Cancelling stops an earlier load from landing on this row after it is reused.
		ImageLoader.getInstance().cancelDisplayTask(holder.imgPic);
		holder.imgPic.setTag(null);
		holder.imgPic.setImageBitmap(null);
		holder.imgSeries.setVisibility(View.INVISIBLE);
	}

}

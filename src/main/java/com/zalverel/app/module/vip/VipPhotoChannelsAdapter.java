/*
 * Binds a list of photo channels to rows that show a cover image and a name. The list passed to
 * the constructor is held as is, not copied, so addChannels grows the caller's own list, and the
 * caller must call notifyDataSetChanged afterwards. getView reuses rows through a holder stored in
 * the view's tag and asks the async loader for a smaller variant of each cover.
 */
package com.zalverel.app.module.vip;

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
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;

import java.util.ArrayList;

public class VipPhotoChannelsAdapter extends BaseAdapter {

	private ArrayList<VipPhotoChannel> mArrayList;
	private Context mContext;

	public VipPhotoChannelsAdapter(ArrayList<VipPhotoChannel> mArrayList) {
		super();
		this.mArrayList = mArrayList;
		// The application context is used for inflation, so the adapter needs no Activity.
		mContext = FansbookApp.getContext();
	}

	public void addChannels(ArrayList<VipPhotoChannel> arrayList) {
		mArrayList.addAll(arrayList);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, and getItem returns null for it.
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public VipPhotoChannel getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		// Recycled rows keep their holder in the tag, so findViewById runs only once per inflated
		// row.
		final VipPhotoChannel channel = getItem(position);
		VipViewHolder viewHolder;
		if (view == null) {
			viewHolder = new VipViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_vip_photo_channel_style, null);
			viewHolder.mCoverImage = (ImageView) view
					.findViewById(R.id.listitem_vip_photo_channel_layout_cover_imageview);
			viewHolder.mNameTextView = (TextView) view
					.findViewById(R.id.listitem_vip_photo_channel_layout_name_textview);
			view.setTag(viewHolder);
		} else {
			viewHolder = (VipViewHolder) view.getTag();
		}

		String cover = channel.getCover();
		if (!FormatUtil.isEmpty(cover)) {
			// String.replace swaps every "origin" in the URL, so ".../origin/a.jpg" becomes
			// ".../small/a.jpg". An empty cover skips the load.
			cover = cover.replace("origin", "small");
			AsyncImageLoader.getInstance().load(cover, ImageSDCard.SMALL,
					viewHolder.mCoverImage);
		}
		viewHolder.mNameTextView.setText(channel.getName());

		return view;
	}

	class VipViewHolder {
		TextView mNameTextView;
		ImageView mCoverImage;
	}
}

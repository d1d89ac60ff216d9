/*
 * Binds VipPhoto items to the waterfall list, one item view per photo, inflated from
 * waterfall_listitem_layout and reused through a ViewHolder kept in the view's tag. The adapter
 * works on the list passed to its constructor, so addData and clearData change that same list
 * object. For each item it shows a short introduction, sizes the image view from the first width
 * and height entries, and loads the first URL in the small display size asynchronously.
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

public class WaterFallAdapter extends BaseWaterFallAdapter {
    private Context mContext;
    private ArrayList<VipPhoto> mVipPhotoList;

    public WaterFallAdapter(Context context, ArrayList<VipPhoto> mVipPhotoList) {
        this.mContext = context;
        this.mVipPhotoList = mVipPhotoList;
    }

    /**
     * Appends to the list given to the constructor; no change notification is sent here.
     */
    public void addData(ArrayList<VipPhoto> mVipPhotoList) {
        this.mVipPhotoList.addAll(mVipPhotoList);
    }

    public void clearData() {
        this.mVipPhotoList.clear();
    }

    @Override
    public int getCount() {
        return this.mVipPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mVipPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only when a view is first inflated; a reused view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.waterfall_listitem_layout, null);
            holder = new ViewHolder();
            holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            holder.imgLong = (ImageView) convertView.findViewById(R.id.imgLong);
            holder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
            holder.imgSeries = (ImageView) convertView.findViewById(R.id.imgSeries);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each binding paints the image area with a random background colour.
        holder.imgPic.setBackgroundColor(getRandomColor());
        final VipPhoto mVipPhoto = (VipPhoto) getItem(position);
        setView(holder, mVipPhoto, parent, position);
        return convertView;
    }

    private void setView(final ViewHolder holder, VipPhoto mmVipPhoto,
                         ViewGroup parent, int position) {
        mmVipPhoto.getId();
        String mContent = mmVipPhoto.getIntroduction();
        // Introductions longer than 10 characters are cut to their first 10; for example a
        // 14-character text shows characters 0 to 9. Empty or null text hides the view.
        if (!TextUtils.isEmpty(mContent)) {
            holder.txvContent.setVisibility(View.VISIBLE);
            holder.txvContent.setText(mContent.length() > 10 ? mContent
                    .substring(0, 10) : mContent);
        } else {
            holder.txvContent.setVisibility(View.GONE);
        }
        String mUrl = "";
        // Only the first URL is displayed; with an empty URL array or an empty first URL, the
        // image, its tag and the series marker are left as they were.
        if (mmVipPhoto.getUrl().length > 0) {
            mUrl = mmVipPhoto.getUrl()[0];
        }
        if (!TextUtils.isEmpty(mUrl)) {
            // The "origin" segment is replaced by the small display size, and the sizes come from
            // the first width and height entries, so those arrays must be non-empty whenever a URL
            // exists.
            String mBigPhoto = mUrl.replace("origin", mSmall);
            int mWidth = getPhotoSize(mmVipPhoto.getWidth()[0]);
            int mHeight = getPhotoSize(mmVipPhoto.getHeight()[0]);
            int mLongHeight = getPhotoBigSize(mmVipPhoto.getHeight()[0]);
            fixImageViewSize(holder, mWidth, mHeight, mMaxWidth, mMaxHeight,
                    mLongHeight);
            // The tag stores the loaded URL so WaterFallActivity.onItemClick can derive the
            // big-size URL from it.
            holder.imgPic.setTag(mBigPhoto);
            // Clearing the bitmap first keeps a reused view from showing the previous photo while
            // the new one loads.
            holder.imgPic.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(mBigPhoto, holder.imgPic,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Crop scaling is applied after loading only when the holder's
                            // isNeedResize flag is set.
                            if (holder.isNeedResize) {
                                holder.imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            // The series marker appears when the photo has more than one URL.
            holder.imgSeries.setVisibility(mmVipPhoto.getUrl().length > 1 ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }
}

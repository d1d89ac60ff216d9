/*
 * Supplies ViewPager pages that each show one WaterFallPhoto in a larger size, with a preview
 * badge whose drawable depends on the type given to the constructor. The pager is told there is
 * one page more than the list holds, and that last position gets no view. Taps on a wallpaper
 * image go to the listener set through setViewPageClickListener.
 */
package com.zalverel.app.module.vip;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WallpaperPreviewViewPagerAdapter extends PagerAdapter {
    private ArrayList<WaterFallPhoto> mWaterFallPhotosList;
    private OnViewPageClickListener mViewPageClickListener;

    private int mType;

    public WallpaperPreviewViewPagerAdapter(ArrayList<WaterFallPhoto> waterFallPhotosList, int type) {
        this.mWaterFallPhotosList = waterFallPhotosList;
        this.mType = type;
    }

    public void setViewPageClickListener(OnViewPageClickListener viewPageClickListener) {
        this.mViewPageClickListener = viewPageClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = null;
        // For the extra last position (index equal to the list size), nothing is inflated or added
        // to the container and null is returned.
        if (position < mWaterFallPhotosList.size()) {
            WaterFallPhoto waterFallPhoto = mWaterFallPhotosList.get(position);
            // The "origin" segment of the stored URL is swapped for the app's big display size
            // before the image is loaded.
            String url = waterFallPhoto.getUrl().replace("origin", FansbookApp.APP.PhotoDisplay.getBig());
            layout = LayoutInflater.from(container.getContext()).inflate(R.layout.wallpaper_preview_layout, null);
            final ImageView imgWallpaper = (ImageView) layout.findViewById(R.id.imgWallpaper);
            final ImageView imgPreview = (ImageView) layout.findViewById(R.id.imgPreview);
            // Type 0 shows the plain preview badge; any other value shows the locked one.
            if (mType == 0) {
                imgPreview.setImageResource(R.drawable.preview);
            } else {
                imgPreview.setImageResource(R.drawable.preview_lock);
            }

            ImageLoader.getInstance().displayImage(url, imgWallpaper);
            imgWallpaper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPageClickListener.onPageClick();
                }
            });
            container.addView(layout);
        }
        return layout;
    }

    @Override
    public int getCount() {
        // One more than the list size; for example 5 photos give 6 positions, and instantiateItem
        // leaves the sixth empty.
        return mWaterFallPhotosList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the inflated layout itself as the page key, so an identity
        // comparison is enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Forces all pages to be recreated when the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnViewPageClickListener {
        public void onPageClick();
    }
}

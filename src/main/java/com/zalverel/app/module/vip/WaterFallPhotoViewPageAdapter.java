package com.zalverel.app.module.vip;

import android.view.View;
import android.view.ViewGroup;

import com.zalverel.app.R;

import java.util.ArrayList;

/**
 * Pager of the full-screen VIP photo viewer: the wallpaper preview pager without its preview
 * overlay.
 */
public class WaterFallPhotoViewPageAdapter extends WallpaperPreviewViewPagerAdapter {

    public WaterFallPhotoViewPageAdapter(ArrayList<WaterFallPhoto> waterFallPhotosList) {
        super(waterFallPhotosList, 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page != null) {
            ((View) page).findViewById(R.id.imgPreview).setVisibility(View.GONE);
        }
        return page;
    }
}

/*
 * Base for the photo grid adapters: it sizes each picture cell to a fixed column width while
 * keeping the photo's aspect ratio, and gives each item a placeholder colour. getPhotoSize and
 * getPhotoBigSize choose, by the screen's pixel width, which string of a VipPhotoSize to parse as
 * an int. Subclasses pass such values, with the limits in mMaxWidth and mMaxHeight, to
 * fixImageViewSize. That method sets the layout of a ViewHolder's picture and whether its
 * long-image marker shows, so the holder's views must already be bound.
 */
package com.zalverel.app.module.vip;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;

public abstract class BaseWaterFallAdapter extends BaseAdapter {

    /**
     * Ten colours; getRandomColor relies on exactly this count to stay in bounds.
     */
    protected int mColors[] = { Color.parseColor("#be927c"), Color.parseColor("#e08c7b"),
            Color.parseColor("#e1be5f"), Color.parseColor("#e86880"),
            Color.parseColor("#c8b373"), Color.parseColor("#c05f52"),
            Color.parseColor("#a85c6e"), Color.parseColor("#a49635"),
            Color.parseColor("#d05252"), Color.parseColor("#744e43") };

    /**
     * These limits are read once from the app-wide PhotoDisplay when the adapter is constructed,
     * so later changes there do not reach an existing adapter.
     */
    protected int mMaxWidth = FansbookApp.APP.PhotoDisplay.getMaxWidth();
    protected int mMaxHeight = FansbookApp.APP.PhotoDisplay.getMaxHeight();
    protected String mSmall = FansbookApp.APP.PhotoDisplay.getSmall();
    protected String mFormat = FansbookApp.APP.PhotoDisplay.getFormat();
    
    protected int getPhotoSize(VipPhotoSize size) {
        int val = 0;
        // Only the four exact widths match; any other width, such as 1440 or 800, takes the
        // default branch and uses small4, the same value as 480. An empty string falls back to
        // origin, and Integer.valueOf throws NumberFormatException if the chosen text is not a
        // plain integer.
        switch (FansbookApp.APP.DM.widthPixels) {
        case 1080:
            val = Integer.valueOf(TextUtils.isEmpty(size.getSmall1()) ? size.getOrigin() : size
                    .getSmall1());
            break;
        case 720:
            val = Integer.valueOf(TextUtils.isEmpty(size.getSmall2()) ? size.getOrigin() : size
                    .getSmall2());
            break;
        case 540:
            val = Integer.valueOf(TextUtils.isEmpty(size.getSmall3()) ? size.getOrigin() : size
                    .getSmall3());
            break;
        case 480:
            val = Integer.valueOf(TextUtils.isEmpty(size.getSmall4()) ? size.getOrigin() : size
                    .getSmall4());
            break;
        default:
            val = Integer.valueOf(TextUtils.isEmpty(size.getSmall4()) ? size.getOrigin() : size
                    .getSmall4());
            break;
        }

        return val;
    }
    
    protected int getPhotoBigSize(VipPhotoSize size) {
        int val = 0;
        // Same width table as getPhotoSize, applied to the big1 to big4 values.
        switch (FansbookApp.APP.DM.widthPixels) {
        case 1080:
            val = Integer.valueOf(TextUtils.isEmpty(size.getBig1()) ? size.getOrigin() : size
                    .getBig1());
            break;
        case 720:
            val = Integer.valueOf(TextUtils.isEmpty(size.getBig2()) ? size.getOrigin() : size
                    .getBig2());
            break;
        case 540:
            val = Integer.valueOf(TextUtils.isEmpty(size.getBig3()) ? size.getOrigin() : size
                    .getBig3());
            break;
        case 480:
            val = Integer.valueOf(TextUtils.isEmpty(size.getBig4()) ? size.getOrigin() : size
                    .getBig4());
            break;
        default:
            val = Integer.valueOf(TextUtils.isEmpty(size.getBig4()) ? size.getOrigin() : size
                    .getBig4());
            break;
        }

        return val;
    }

    protected void fixImageViewSize (ViewHolder holder, int width, int height, int maxWidth,
            int maxHeight, int bigHeight) {
        if (width >= 0) {
            // A 600 by 900 photo with maxWidth 300 gives scale 1.5 and a computed height of 450;
            // with maxHeight 400 the cell is clamped to 300 by 400 and isNeedResize is set,
            // otherwise it is 300 by 450.
            double scale = (double) height / (double) width;
            int computeHight = (int) ((double) maxWidth * scale);
            RelativeLayout.LayoutParams layoutParams;
            if (computeHight > maxHeight) {
                holder.isNeedResize = true;
                layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(maxWidth, computeHight);
            }
            holder.imgPic.setLayoutParams(layoutParams);
            // bigHeight is compared with the screen height, so the long-image marker shows only
            // for pictures taller than the display.
            if (bigHeight > FansbookApp.APP.DM.heightPixels) {
                holder.imgLong.setVisibility(View.VISIBLE);
            } else {
                holder.imgLong.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * get random color
     */
    protected int getRandomColor() {
        // Math.random stays below 1, so the index runs from 0 to 9.
        int ran = (int) (Math.random() * 10);
        return mColors[ran];
    }
    
    protected static class ViewHolder {

        protected ImageView imgPic;
        protected ImageView imgFav;
        protected ImageView imgSeries;
        protected TextView txvContent;
        protected boolean isNeedResize;
        protected ImageView imgLong;
    }
}

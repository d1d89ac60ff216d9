/*
 * Drives a ViewFlipper from horizontal fling gestures and keeps a row of page dots in step with
 * it. The constructor builds one dot per page, with the current page gray and the others black.
 * Each accepted fling moves the flipper one child and recolors the old and new dots. The page
 * index lives only in this listener, so the flipper must start at its first child and be moved
 * only through onFling.
 */
package com.zalverel.app.module.main.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;

public class CustomGestureListener implements GestureDetector.OnGestureListener {
    private ViewFlipper mViewFlipper;
    private Context mContext = FansbookApp.getContext();
    
    private LinearLayout mPageIndicator;
    private int mPageCount;
    /**
     * Zero-based index of the shown page, kept within 0..mPageCount-1 by the checks in onFling.
     */
    private int mCurrPage;
    
    public CustomGestureListener(ViewFlipper viewFlipper, LinearLayout pageIndicator, int pageCount) {
        this.mViewFlipper = viewFlipper;
        this.mPageIndicator = pageIndicator;
        this.mPageCount = pageCount;
        this.mCurrPage = 0;
        this.init();
    }
    
    private void init() {
    	// With zero or one page there is nothing to swipe to, so the dots are hidden; INVISIBLE
    	// still keeps their space in the layout.
    	if(mPageCount < 2) {
    		mPageIndicator.setVisibility(View.INVISIBLE);
    	}
    	else {
    		mPageIndicator.setVisibility(View.VISIBLE);
    		// Clearing the indicator first keeps repeated setup from stacking extra dots.
    		mPageIndicator.removeAllViews();
    		// The same padding goes on the left and right of each dot, which sets the spacing
    		// between dots.
    		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.main_square_page_item_padding);
    		for(int i=0; i<mPageCount; i++) {
            	ImageView pageView = (ImageView) mPageIndicator.getChildAt(i);
            	if(pageView ==null) {
            		pageView = new ImageView(mContext);
            		pageView.setPadding(padding, 0, padding, 0);
            		pageView.setScaleType(ImageView.ScaleType.FIT_END);
                	if(i==mCurrPage) {
                		pageView.setImageResource(R.drawable.main_ic_page_gray);
                	}
                	else {
                		pageView.setImageResource(R.drawable.main_ic_page_black);
                	}
                	mPageIndicator.addView(pageView);
            	} 
            	else {
                	if(i==mCurrPage) {
                		pageView.setImageResource(R.drawable.main_ic_page_gray);
                	}
                	else {
                		pageView.setImageResource(R.drawable.main_ic_page_black);
                	}
                	mPageIndicator.requestLayout();
            	}
            }
    	}
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    /**
     * Only the horizontal distance between the down and up events counts; velocity is ignored. A
     * drag from x=400 to x=250 (150 px left) shows the next page, while a 60 px drag does nothing.
     * Returning false tells the GestureDetector that the fling was not consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() > e2.getX() + 100) {
			// The bound check keeps mCurrPage a valid child index, so getChildAt below cannot
			// return null.
			if (mCurrPage < mPageCount - 1) {
				mViewFlipper.setInAnimation(mContext, R.anim.push_left_in_anim);
				mViewFlipper.setOutAnimation(mContext, R.anim.push_left_out_anim);
				mViewFlipper.showNext();
				
				// This is the dot of the page being left, so it turns black before the index
				// moves.
				ImageView pageViewNext = (ImageView) mPageIndicator.getChildAt(mCurrPage);
				pageViewNext.setImageResource(R.drawable.main_ic_page_black);
				
				mCurrPage++;
				
				ImageView pageViewCurr = (ImageView) mPageIndicator.getChildAt(mCurrPage);
				pageViewCurr.setImageResource(R.drawable.main_ic_page_gray);
			}
		} else if (e1.getX() < e2.getX() - 100) {
			if (mCurrPage > 0) {
				mViewFlipper.setInAnimation(mContext, R.anim.push_right_in_anim);
				mViewFlipper.setOutAnimation(mContext, R.anim.push_right_out_anim);
				mViewFlipper.showPrevious();
				
				ImageView pageViewPrevious = (ImageView) mPageIndicator.getChildAt(mCurrPage);
				pageViewPrevious.setImageResource(R.drawable.main_ic_page_black);
				
				mCurrPage--;
				
				ImageView pageViewCurr = (ImageView) mPageIndicator.getChildAt(mCurrPage);
				pageViewCurr.setImageResource(R.drawable.main_ic_page_gray);
			}
		}
		return false;
    }
}

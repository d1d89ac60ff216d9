package com.zalverel.app.framework.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.zalverel.app.framework.view.MyViewPager;

/**
 * The photo pager of the VIP photo viewer: a MyViewPager under the name its layout uses.
 */
public class HorizontalViewPager extends MyViewPager {

	public HorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalViewPager(Context context) {
		super(context);
	}
}

/*
 * A ViewPager that works out which way the user is dragging from successive scroll offsets and
 * reports that, along with each newly selected page, to one callback. While a drag is in progress,
 * onPageScrolled compares each pixel offset with the previous one to set left or right. When the
 * pager starts settling, the callback receives both flags and they are cleared. It also swallows
 * two exception types thrown while intercepting touches.
 */
package com.zalverel.app.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private ChangeViewCallback changeViewCallback;

	private boolean left = false;// 这个是切向左，也就是当前向右有动画
	private boolean right = false;// 这个是切向右，也就是当前向左有动画

	private boolean isScrolling = false;

	/**
	 * Previous positionOffsetPixels; -1 until the first scroll callback.
	 */
	private int lastValue = -1;

	public interface ChangeViewCallback {
		public void changeView(boolean left, boolean right);

		public void getCurrentPageIndex(int index);
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isRight() {
		return right;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public MyViewPager(Context context) {
		super(context);

		init();
	}
	
	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
		this.changeViewCallback = changeViewCallback;
	}

	private void init() {
		// The pager registers its own listener, so a page change listener set from outside would
		// replace it and stop the callback.
		setOnPageChangeListener(listener);
	}

	public OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				
				isScrolling = false;
				
				break;
				
			case ViewPager.SCROLL_STATE_DRAGGING:
				
				isScrolling = true;
				
				break;
				
			case ViewPager.SCROLL_STATE_SETTLING:
				
				// Flags go out once per drag as settling starts, then reset, so a later page
				// change without dragging reports neither direction.
				if (changeViewCallback != null) {
					changeViewCallback.changeView(left, right);
				}
				
				right = left = false;
				
				break;

			default:

				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			if (isScrolling) {// 有滚动才执行判断动画方向否则不是手动滑动而是系统给的动画方向

				// Example: offsets 120 then 80 during a drag set right; 80 then 120 set left;
				// equal offsets clear both.
				if (lastValue > positionOffsetPixels) {
					// 递减，向右
					right = true;
					left = false;
				} else if (lastValue < positionOffsetPixels) {
					// 递增，向左
					right = false;
					left = true;
				} else if (lastValue == positionOffsetPixels) {
					right = left = false;
				}
			}

			// Updated even when not dragging, so the next comparison starts from the current
			// offset.
			lastValue = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int index) {
			
			if (changeViewCallback!=null) {
				changeViewCallback.getCurrentPageIndex(index);
			}
		}// 页面选择响应函数
	};
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		// If the parent throws one of the two caught exceptions, the event is not intercepted and
		// false is returned.
		boolean result = false;
		
		try {
			
			result = super.onInterceptTouchEvent(event);
			
		} catch (IllegalArgumentException e) {
			
			e.printStackTrace();
			
		} catch (ArrayIndexOutOfBoundsException e) {
			
			e.printStackTrace();
		}
		
		return result;
	}
}

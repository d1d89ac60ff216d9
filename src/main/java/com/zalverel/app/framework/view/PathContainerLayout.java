/*
 * A LinearLayout that takes a touch stream away from its children only for a mostly horizontal
 * swipe, judged by a GestureDetector. A down event records the start x and primes the detector. A
 * move reaches the detector only when the static menu flag is set or the finger is at or right of
 * the start. An up never intercepts, and the layout's own onTouchEvent always returns false.
 */
package com.zalverel.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zalverel.app.module.main.activity.MainPathActivity;

public class PathContainerLayout extends LinearLayout {
	private float mLastX;
	private GestureDetector mGestureDetector = new GestureDetector(
			new MySimpleGesture());

	public PathContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mGestureDetector.onTouchEvent(ev);
			b = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves to the left of the start stay with the children unless the menu is showing.
			if (MainPathActivity.isMenuShow || mLastX <= ev.getX()) {
				b = mGestureDetector.onTouchEvent(ev);
			} else {
				b = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			b = false;
			break;
		}
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				return false;
			}
			// Intercepts only when one scroll step is over 50 px sideways and under 30 px
			// vertically; e.g. distanceX -60 with distanceY 10 intercepts, while distanceX 40 does
			// not.
			if (Math.abs(distanceX) > 50 && Math.abs(distanceY) < 30) {
				return true;
			}
			return false;
		}
	}
}

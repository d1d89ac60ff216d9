package com.zalverel.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * LinearLayout that takes over horizontal drags from its children and reports them: doScroll with
 * the distance of each move (previous x minus current x, as GestureDetector's onScroll gives it),
 * then doLoosen when the finger is lifted.
 */
public class PathLinearLayout extends LinearLayout {

	public interface OnScrollListener {
		void doScroll(float distanceX);

		void doLoosen();
	}

	private final int mTouchSlop;
	private OnScrollListener mListener;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private float mLastX;

	public PathLinearLayout(Context context) {
		this(context, null);
	}

	public PathLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			startDrag(ev);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev) && mListener != null) {
				mListener.doScroll(mLastX - ev.getX());
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging && mListener != null) {
				mListener.doLoosen();
			}
			mDragging = false;
			break;
		}
		return true;
	}

	private void down(MotionEvent ev) {
		mDownX = mLastX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mDragging = true;
		}
		return mDragging;
	}
}

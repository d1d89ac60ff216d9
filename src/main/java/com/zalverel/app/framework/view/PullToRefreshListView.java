package com.zalverel.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalverel.app.R;

/**
 * A pull-down header over a ListView. Pulling the list down at its top by more than
 * mCurRefreshViewHeight dp and letting go reports STATE_REFRESHING (3); onRefreshComplete() hides
 * the header and goes back to STATE_DONE (0). The container is meant to be declared without
 * children: it builds the header and the list itself.
 */
public class PullToRefreshListView extends LinearLayout {

	public static final int STATE_DONE = 0;
	public static final int STATE_PULLING = 1;
	public static final int STATE_RELEASE_TO_REFRESH = 2;
	public static final int STATE_REFRESHING = 3;

	/** Height in dp of the header while refreshing, and how far the list must be pulled. */
	public int mCurRefreshViewHeight = 50;
	/** dp kept free at the top of the container (for a title bar laid over it); 0 = none. */
	public int TOP_LAYOUTHEIGHT = 0;

	public interface OnChangeStateListener {
		void onChangeState(PullToRefreshListView container, int state);
	}

	private final LinearLayout mHeader;
	private final ProgressBar mProgress;
	private final TextView mHint;
	private final ListView mList;
	private final int mTouchSlop;
	private OnChangeStateListener mListener;
	private int mState = STATE_DONE;
	private boolean mPulling;
	private float mDownY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHint = new TextView(context);
		mHeader.addView(mProgress);
		mHeader.addView(mHint);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mList = new ListView(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		showState();
	}

	public ListView getList() {
		return mList;
	}

	public void setOnChangeStateListener(OnChangeStateListener listener) {
		mListener = listener;
	}

	public void setRefreshViewHeightSize(int dp) {
		mCurRefreshViewHeight = dp;
	}

	public void setLayoutMarginTop(int dp) {
		if (TOP_LAYOUTHEIGHT > 0 && dp <= 0) {
			setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
		}
		TOP_LAYOUTHEIGHT = dp;
		applyTop();
	}

	public void onRefreshComplete() {
		setState(STATE_DONE);
		setHeaderHeight(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			startPull(ev.getY());
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(ev.getY())) {
				int height = (int) ((ev.getY() - mDownY) / 2);
				setHeaderHeight(Math.max(height, 0));
				setState(height >= dp(mCurRefreshViewHeight) ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mState == STATE_RELEASE_TO_REFRESH) {
					setHeaderHeight(dp(mCurRefreshViewHeight));
					setState(STATE_REFRESHING);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	/** Starts a pull when the finger went down far enough while the list shows its first row at the top. */
	private boolean startPull(float y) {
		if (!mPulling && mState != STATE_REFRESHING && y - mDownY > mTouchSlop && isListAtTop()) {
			mPulling = true;
		}
		return mPulling;
	}

	private boolean isListAtTop() {
		View first = mList.getChildAt(0);
		return first == null || (mList.getFirstVisiblePosition() == 0 && first.getTop() >= mList.getPaddingTop());
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		showState();
		if (mListener != null) {
			mListener.onChangeState(this, state);
		}
	}

	private void showState() {
		mProgress.setVisibility(mState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (mState == STATE_REFRESHING) {
			mHint.setText(R.string.loading);
		} else if (mState == STATE_RELEASE_TO_REFRESH) {
			mHint.setText(R.string.release_to_refresh);
		} else {
			mHint.setText(R.string.continue_pull_to_refresh);
		}
	}

	private void setHeaderHeight(int px) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.height = px;
		mHeader.setLayoutParams(lp);
	}

	private void applyTop() {
		if (TOP_LAYOUTHEIGHT > 0) {
			setPadding(getPaddingLeft(), dp(TOP_LAYOUTHEIGHT), getPaddingRight(), getPaddingBottom());
		}
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}

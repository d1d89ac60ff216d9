package com.zalverel.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the VIP photo channels: a PullToRefreshListView whose listener
 * receives this class.
 */
public class VipPullToRefreshListView extends PullToRefreshListView {

	public interface OnVipPhotoChannelChangeStateListener {
		void onChangeState(VipPullToRefreshListView container, int state);
	}

	public VipPullToRefreshListView(Context context) {
		super(context);
	}

	public VipPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangeStateListener(final OnVipPhotoChannelChangeStateListener listener) {
		setOnChangeStateListener(new OnChangeStateListener() {
			@Override
			public void onChangeState(PullToRefreshListView container, int state) {
				listener.onChangeState(VipPullToRefreshListView.this, state);
			}
		});
	}
}

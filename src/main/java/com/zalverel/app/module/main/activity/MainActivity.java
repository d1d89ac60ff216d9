package com.zalverel.app.module.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.main.model.CustomGestureListener;
import com.zalverel.app.module.main.model.GridViewAdapter;
import com.zalverel.app.module.main.model.GridViewItem;

import java.util.ArrayList;

/**
 * The grid home (channel_style other than 4): the channels of channel_list in pages of
 * channel_rows x channel_cols cells, flipped by a horizontal fling; a tap opens the channel.
 */
public class MainActivity extends MainAbstractActivity {
	private static final String TAG = MainActivity.class.getSimpleName();

	private ViewFlipper mViewFlipper;
	private LinearLayout mPageIndicator;
	private GestureDetector mGestureDetector;
	private ArrayList<GridViewAdapter> mAdapters = new ArrayList<GridViewAdapter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPageGridView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initChannelNew();
	}

	@Override
	protected int getConfigMainLayoutId() {
		return R.layout.t1_main_layout;
	}

	@Override
	public void getViews() {
		super.getViews();
		mViewFlipper = (ViewFlipper) findViewById(R.id.main_layout_flip_page);
		mPageIndicator = (LinearLayout) findViewById(R.id.main_layout_page_indicator);
	}

	/**
	 * One GridView per page; a channel that ChannelManager does not know leaves its cell out.
	 */
	private void initPageGridView() {
		int pageSize = mConfigRows * mConfigCols;
		int count = mConfigChannels != null ? mConfigChannels.length : 0;
		for (int page = 0; page < mConfigPages && page * pageSize < count; page++) {
			ArrayList<GridViewItem> items = new ArrayList<GridViewItem>();
			for (int i = page * pageSize; i < Math.min(count, (page + 1) * pageSize); i++) {
				GridViewItem item = getGridViewItem(mConfigChannels[i]);
				if (item == null) {
					LogUtil.error(TAG, "MainActivity.initPageGridView() error: " + mConfigChannels[i]);
				} else {
					items.add(item);
				}
			}
			GridViewAdapter adapter = new GridViewAdapter(items);
			GridView gridView = (GridView) LayoutInflater.from(this).inflate(
					R.layout.t1_main_flip_page_layout, mViewFlipper, false);
			gridView.setNumColumns(mConfigCols);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnTouchListener(this);
			mViewFlipper.addView(gridView);
			mAdapters.add(adapter);
		}
		mGestureDetector = new GestureDetector(this, new CustomGestureListener(mViewFlipper,
				mPageIndicator, mAdapters.size()));
	}

	private void initChannelNew() {
		String flag = PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_NEW");
		boolean isNew = TextUtils.isEmpty(flag) || "1".equals(flag);
		for (GridViewAdapter adapter : mAdapters) {
			adapter.setmNewChannel(isNew);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onIMChange(String type) {
		int num = MessageManager.getInstance().checkoutUnreadCount();
		for (GridViewAdapter adapter : mAdapters) {
			adapter.setmUnreadMessageCount(num);
			adapter.notifyDataSetChanged();
		}
	}

}

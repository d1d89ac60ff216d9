/*
 * Base for list screens with pull-to-refresh: onCreate sets a fixed layout, then finds views,
 * attaches listeners and calls init in that order. getViews adds a footer row holding a load-more
 * text and a loading indicator, and this activity receives item clicks, refresh state changes and
 * clicks on the load-more text.
 */
package com.zalverel.app.framework.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.view.PullToRefreshListView;

public abstract class PullToRefreshActivity extends BaseActivity implements InitData,
	AdapterView.OnItemClickListener, PullToRefreshListView.OnChangeStateListener {
	
	/**
	 * Layout of list
	 */
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * ListView
	 */
	protected ListView mListview;
	/**
	 * 列表最后一行
	 */
	protected RelativeLayout mListFootLayout;
	/**
	 * 列表最后一行：加载更多
	 */
	protected TextView mMore;
	/**
	 * 列表最后一行：加载中
	 */
	protected RelativeLayout mLoading;
	/**
	 * 最后刷新时间
	 */
	protected TextView mLastRefreshTime;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refresh_view_layout);
        getViews();
        setListeners();
        init();
    }

	@Override
	public void getViews() {
		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_view_layout_container);
		mLastRefreshTime = (TextView)findViewById(R.id.pull_to_refresh_view_layout_time);
		mListview = mPullToRefreshListView.getList();
		mListFootLayout = (RelativeLayout)LayoutInflater.from(this).
			inflate(R.layout.listitem_footer_layout, null);
		mMore = (TextView)mListFootLayout.
			findViewById(R.id.listitem_footer_layout_more_textview);
		mLoading = (RelativeLayout)mListFootLayout.
			findViewById(R.id.listitem_footer_layout_loading_layout);
		// The footer is added here, before init runs; on older Android versions a ListView footer
		// must be added before setAdapter is called.
		mListview.addFooterView(mListFootLayout);
	}

	@Override
	public void setListeners() {
		
		mListview.setOnItemClickListener(this);
        mPullToRefreshListView.setOnChangeStateListener(this);
        // The activity itself serves as the footer text's View.OnClickListener.
        mMore.setOnClickListener(this);
	}
}

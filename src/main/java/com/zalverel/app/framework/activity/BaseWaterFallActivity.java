/*
 * Shows VipPhoto items in a waterfall list: onCreate finds the views, wraps mVipPhotoList in a
 * WaterFallAdapter and registers itself as the list's refresh and load-more listener. Refresh and
 * load-more only change the paging state and the spinner, without sending a request. resaveCache
 * serialises the list into mJson, and initCache updates the spinner, footer and empty text once
 * the list is filled.
 */
package com.zalverel.app.framework.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalverel.app.R;
import com.zalverel.app.framework.manager.EventManager;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.view.waterfall.WaterFallListView;
import com.zalverel.app.module.vip.VipPhoto;
import com.zalverel.app.module.vip.WaterFallAdapter;
import com.zalverel.app.module.zone.model.OpenAccountAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseWaterFallActivity extends BaseActivity implements InitData,
		WaterFallListView.IXListViewListener {

	/**
	 * Page counter; onRefresh resets it to 1 and each onLoadMore adds one.
	 */
	protected int mPage = 1;

	protected WaterFallAdapter mAdapter;

	protected ArrayList<VipPhoto> mVipPhotoList;

	protected ProgressBar mPbLoad;// 加载圈

	protected TextView mTxvEmpty;
	/**
	 * 普通列表
	 */
	protected WaterFallListView mWaterFallListView;

	protected OpenAccountAdapter mOpenAccountAdapter;

	protected String mSinceId;

	protected String mVipPhotoId;

	protected String mMaxId;

	protected boolean isSetData;

	protected String mJson;
	protected boolean isMore;
	protected String mImageUrl;
	protected int[] icons = new int[6];
	protected int[] titles = new int[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getViews has to run before init and setListeners, since both use mWaterFallListView and
		// would throw NullPointerException otherwise.
		super.onCreate(savedInstanceState);
		getViews();
		init();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// 可以提高gc
		if (mVipPhotoList != null) {
			// Runs only when mVipPhotoList was set, that is after init, which also created
			// mAdapter.
			mVipPhotoList.clear();
			mVipPhotoList = null;
			mAdapter.clearData();
		}
		// The ImageLoader is a process-wide singleton, so this empties the memory cache for every
		// screen, not just this list.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void getViews() {
		mWaterFallListView = (WaterFallListView) findViewById(R.id.mWaterFallListView);
		mPbLoad = (ProgressBar) findViewById(R.id.pbLoad);
		mTxvEmpty = (TextView) findViewById(R.id.txvEmpty);
	}

	@Override
	public void setListeners() {
		mWaterFallListView.setXListViewListener(this);
	}

	@Override
	public void init() {
		mVipPhotoList = new ArrayList<VipPhoto>();
		mAdapter = new WaterFallAdapter(this, mVipPhotoList);
		mWaterFallListView.setAdapter(mAdapter);
		mWaterFallListView.setPullLoadEnable(true);
	}
	@Override
	public void onTaskFinished(Object object) {

		BaseTask task = (BaseTask) object;
		final Response resp = task.getResponse();
		if (resp != null) {
			switch (task.getTaskId()) {

			}
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, cancellations included, never reach the superclass
		// handler.
		if (resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onClickRightButton() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		// Example: if the first item's id is "42", mSinceId becomes "42"; with an empty list
		// mSinceId keeps its previous value.
		if (mVipPhotoList.size() > 0) {
			mSinceId = mVipPhotoList.get(0).getId();
		}
		mPbLoad.setVisibility(View.VISIBLE);
		EventManager.onEvent("1008");
	}

	@Override
	public void onLoadMore() {
		isMore = true;
		mPage++;
		// Clearing mSinceId drops the anchor id an earlier refresh stored, so only mPage marks the
		// position.
		mSinceId = "";
	}

	protected void resaveCache() {
		// The shape of a vip_photos.json reply, {"vip_photos":[...]} with its field names, so the
		// cache reads back.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("vip_photos", mVipPhotoList);
		mJson = gson.toJson(map);

	}

	protected void initCache() {
		mAdapter.notifyDataSetChanged();
		mPbLoad.setVisibility(View.INVISIBLE);
		// Fewer than 20 items is treated as the end of the list, so the footer is hidden. Example:
		// 12 items hide the footer and the empty text; 0 items hide the footer and then show the
		// empty text; 25 items change neither.
		if (mVipPhotoList.size() < 20) {
			mWaterFallListView.getFooterView().setVisibility(View.GONE);
			mTxvEmpty.setVisibility(View.INVISIBLE);
		}
		if (mVipPhotoList.size() == 0) {
			mTxvEmpty.setVisibility(View.VISIBLE);
		}
	}
}

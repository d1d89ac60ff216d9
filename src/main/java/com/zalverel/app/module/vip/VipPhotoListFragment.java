/*
 * Shows one channel's photos in a two-column waterfall list, 20 per page. init fills the list from
 * the channel cache or starts the first fetch. Refresh, load more and the "PHOTO_VIEW_SCROLL"
 * broadcast all go through doVipPhotosTask, and onTaskFinished merges each page into
 * mVipPhotoList, which the adapter draws from the same list object. mPage and isMore are the
 * shared state: isMore marks the next response as an append, and mPage is rolled back when a load
 * more fails. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.zalverel.app.module.vip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.fragment.BaseFragment;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.NetworkUtil;
import com.zalverel.app.framework.view.waterfall.PLA_AdapterView;
import com.zalverel.app.framework.view.waterfall.WaterFallListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class VipPhotoListFragment extends BaseFragment implements InitData,
		WaterFallListView.IXListViewListener, PLA_AdapterView.OnItemClickListener {
	private WaterFallListView mWaterFallListView;
	private ProgressBar mPbLoad;
	private ArrayList<VipPhoto> mVipPhotoList;
	private VipPhotoWaterFallAdapter mAdapter;
	private MyVipPhoto mMyVipPhoto;
	/**
	 * Next page to request, starting at 1; each request asks for 20 photos.
	 */
	private int mPage = 1;
	/**
	 * True while an append is pending. onLoadMore or the broadcast sets it, and the matching
	 * response clears it.
	 */
	private boolean isMore;
	private String mChannelId;

	private static final String KEY_CHANNEL_ID = "channel_id";

	/**
	 * Used when the system restores the fragment; the channel comes back from the arguments.
	 */
	public VipPhotoListFragment() {
	}

	/**
	 * Also puts the channel in the arguments, because onCreate reads it only from there, including
	 * for a fragment the system recreates with the empty constructor.
	 */
	public VipPhotoListFragment(String channelId) {
		this.mChannelId = channelId;
		Bundle arguments = new Bundle();
		arguments.putString(KEY_CHANNEL_ID, channelId);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChannelId = getArguments().getString(KEY_CHANNEL_ID);
		initReceiver();
		// This is a static field, so it sets the column count for every waterfall list created
		// afterwards, including the one inflated in onCreateView.
		WaterFallListView.DEFAULT_COLUMN_NUMBER = 2;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mPhotoViewReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vip_photo_list_fragment_layout, null);
		getViews();
		setListeners();
		init();
		return mView;
	}

	@Override
	public void getViews() {
		mPbLoad = (ProgressBar) mView.findViewById(R.id.pbLoad);
		mWaterFallListView = (WaterFallListView) mView
				.findViewById(R.id.mWaterFallListView);
	}

	@Override
	public void setListeners() {
		mWaterFallListView.setXListViewListener(this);
		mWaterFallListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// The adapter gets this same list object, so every change made here is what it draws once
		// notifyDataSetChanged runs.
		mVipPhotoList = new ArrayList<VipPhoto>();
		mAdapter = new VipPhotoWaterFallAdapter(getActivity(), mVipPhotoList);
		mWaterFallListView.setAdapter(mAdapter);

		mWaterFallListView.setPullLoadEnable(true);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The list is sized to the full screen height, not to its container.
		int height = wm.getDefaultDisplay().getHeight();
		mWaterFallListView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));

		// Cached data takes priority over the network. With no cache and no network nothing is
		// fetched, and the progress bar stays visible.
		if (WaterFallCacheManager.getInstance().checkWaterFallCache(mChannelId)) {
			initCache();
		} else if (NetworkUtil.isNetworkAvailable(getActivity())) {
			doVipPhotosTask();
		}
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.imgPic);
		// The adapter tags imgPic with the small-size URL; swapping the small size name for the
		// big one gives the URL the pager opens on.
		String url = (String) imageView.getTag();
		Intent intent = new Intent(getActivity(),
				WaterFallPhotoViewPagerActivity.class);
		intent.putExtra("CHANNEL_ID", mChannelId);
		// The list shown, later pages included, so the pager finds the tapped photo.
		intent.putExtra("APP_PHOTOS", mVipPhotoList);
		intent.putExtra("PHOTO_URL", url.replace(
				FansbookApp.APP.PhotoDisplay.getSmall(),
				FansbookApp.APP.PhotoDisplay.getBig()));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		doVipPhotosTask();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so the task asks for the next page; a failed response
		// decrements it again.
		mPage++;
		isMore = true;
		doVipPhotosTask();
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (null != resp) {
			switch (task.getTaskId()) {
			// 103 is the id VipPhotosTask sets. A non-200 response leaves the list unchanged and
			// ends the pending load more or refresh.
			case 103:
				mPbLoad.setVisibility(View.INVISIBLE);
				if (resp.getStatusCode() == 200) {
					mMyVipPhoto = new MyVipPhoto(resp.asJsonObject());
					ArrayList<VipPhoto> arrayList = mMyVipPhoto.getVipPhotos();
					if (isMore) {
						isMore = false;
						mWaterFallListView.stopLoadMore();
						// An append adds the new photos to the end, skipping any the list already
						// contains.
						addToAppPhotoList(arrayList);
						mAdapter.notifyDataSetChanged();
						WaterFallCacheManager.getInstance().setVipPhotoList(
								arrayList, false);
					} else {
						mWaterFallListView.stopRefresh();
						mVipPhotoList.clear();
						// A refresh rebuilds the list: the fresh page first, then the channel's
						// cached photos not already present. The cache is read before
						// setVipPhotoList receives the new page, so that order must stay.
						addToAppPhotoList(arrayList);
						addToAppPhotoList(WaterFallCacheManager.getInstance()
								.getVipPhotoList(mChannelId));
						WaterFallCacheManager.getInstance().setWaterFallCache(
								mChannelId, resp.getResponseStr());
						WaterFallCacheManager.getInstance().setVipPhotoList(
								arrayList, true);
						mAdapter.notifyDataSetChanged();
					}
				} else if (isMore) {
					isMore = false;
					mPage--;
					mWaterFallListView.stopLoadMore();
				} else {
					mWaterFallListView.stopRefresh();
				}
				break;

			default:
				break;
			}
		}
	}

	private void initCache() {
		ArrayList<VipPhoto> photoList = WaterFallCacheManager.getInstance()
				.getVipPhotoList(mChannelId);
		if (photoList.size() > 0) {
			// Integer division gives the page already loaded: 45 cached photos give page 2, so the
			// next load more asks for page 3.
			mPage = photoList.size() / 20;
			mVipPhotoList.addAll(photoList);
		}
		mAdapter.notifyDataSetChanged();
		mPbLoad.setVisibility(View.INVISIBLE);
	}

	private void doVipPhotosTask() {
		// Sends nothing without a network. Otherwise it requests mPage as it stands, 20 photos per
		// page.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			VipPhotosTask task = new VipPhotosTask();
			task.setChannelId(mChannelId);
			task.setCount("20");
			task.setPage(mPage + "");
			executeTask(task, this);
		}
	}

	private void addToAppPhotoList(ArrayList<VipPhoto> photoList) {
		if (photoList == null || photoList.size() == 0) {
			return;
		}
		int len = photoList.size();
		for (int i = 0; i < len; i++) {
			// contains compares with VipPhoto.equals, so that method decides what counts as a
			// duplicate.
			if (!mVipPhotoList.contains(photoList.get(i))) {
				mVipPhotoList.add(photoList.get(i));
			}
		}
	}

	private BroadcastReceiver mPhotoViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PHOTO_VIEW_SCROLL")) {
				{
					isMore = true;
					// The page comes from the intent, defaulting to 1, and replaces mPage. Because
					// isMore is set, the result is appended like a load more.
					mPage = intent.getIntExtra("CURRENT_PHOTO_PAGE", 1);
					doVipPhotosTask();
				}
			}
		}
	};

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter("PHOTO_VIEW_SCROLL");
		getActivity().registerReceiver(mPhotoViewReceiver, intentFilter);
	}
}

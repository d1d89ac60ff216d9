/*
 * Shows one VIP photo channel as a waterfall grid, filled from WaterFallCacheManager when a cache
 * exists for the channel and otherwise from VipPhotosTask pages of 20. Results arrive in
 * onTaskFinished, where a refresh replaces the list and a load more appends to it, and the cache
 * is saved again after each successful response. The activity also serves a photo viewer: a
 * PHOTO_VIEW_SCROLL broadcast triggers a fetch of the requested page, and the resulting list goes
 * back out in a PHOTO_VIEW_SET_DATA broadcast. Tapping a grid item opens
 * WaterFallPhotoViewPagerActivity on that photo.
 */
package com.zalverel.app.module.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseWaterFallActivity;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.view.waterfall.PLA_AdapterView;

import java.util.ArrayList;

public class WaterFallActivity extends BaseWaterFallActivity implements PLA_AdapterView.OnItemClickListener {
    private int mPosition;
    private String mChannelName;
    private String mChannelId;
    /**
     * Treats the broadcast as a load more: isMore makes onTaskFinished append, isSetData makes it
     * broadcast the list back, and the page number comes from the sender, 1 if absent. The since
     * id is cleared and the max id taken from the channel's cache before the fetch.
     */
    private BroadcastReceiver mPhotoViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PHOTO_VIEW_SCROLL")) {
                isMore = true;
                isSetData = true;
                mPage = intent.getIntExtra("CURRENT_PHOTO_PAGE", 1);
                mSinceId = "";
                mMaxId = WaterFallCacheManager.getInstance().getMaxId(mChannelId);
                doVipPhotosTask();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.waterfall_listview_layout);
        super.onCreate(savedInstanceState);
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate through initReceiver.
        unregisterReceiver(mPhotoViewReceiver);
        super.onDestroy();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        mWaterFallListView.setOnItemClickListener(this);
    }

    @Override
    public void init() {
        super.init();
        mChannelName = getIntent().getStringExtra("CHANNEL_NAME");
        initTitlebar(mChannelName);
        Intent mIntent = getIntent();
        mChannelId = mIntent.getStringExtra("CHANNEL_ID");
        mPosition = mIntent.getIntExtra("CHANNEL_POSITION", -1);
        // A cached channel is shown at once with no network call; otherwise the spinner stays
        // visible until the first response.
        mSinceId = WaterFallCacheManager.getInstance().getSinceId(mChannelId);
        if (WaterFallCacheManager.getInstance().checkWaterFallCache(mChannelId)) {
            initCache();

        } else {
            mPbLoad.setVisibility(View.VISIBLE);
            doVipPhotosTask();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        doVipPhotosTask();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The max id is refreshed from the channel's cache before each load-more request.
        mMaxId = WaterFallCacheManager.getInstance().getMaxId(mChannelId);
        doVipPhotosTask();
    }

    @Override
    protected void initCache() {
        // The cached photos are added to the list before the base class runs its own cache setup.
        mVipPhotoList.addAll(WaterFallCacheManager.getInstance().getVipPhotoList(mChannelId));
        super.initCache();
    }

    @Override
    protected void resaveCache() {
        super.resaveCache();
        // After the base class step, the current mJson is stored as the channel's cache.
        WaterFallCacheManager.getInstance().setWaterFallCache(mChannelId, mJson);
    }

    @Override
    public void onTaskFinished(Object obj) {
        BaseTask task = (BaseTask) obj;
        Response resp = task.getResponse();
        if (resp != null) {
            switch (task.getTaskId()) {
                // Only non-null responses reach this point. VipPhotosTask (103) is handled here and
                // every other id goes to the base class. A non-200 status hides the spinner and
                // ends the pending load more or refresh.
                case 103:
                    mPbLoad.setVisibility(View.INVISIBLE);
                    if (resp.getStatusCode() == 200) {
                        ArrayList<VipPhoto> arrayList = VipPhoto.constructVipPhoto(resp.asJsonObject());
                        if (isMore) {
                            isMore = false;
                            mWaterFallListView.stopLoadMore();
                            // Load more: the new page is appended to the list and also handed to
                            // the cache manager with false.
                            mVipPhotoList.addAll(arrayList);
                            mAdapter.notifyDataSetChanged();
                            WaterFallCacheManager.getInstance().setVipPhotoList(arrayList, false);
                        } else {
                            mWaterFallListView.stopRefresh();
                            // Refresh: the list becomes the new page followed by the channel's
                            // cached photos, which are read before the cache is updated below; for
                            // example 20 new and 40 cached photos give 60 items. The raw response
                            // is stored as the channel cache only when no cached photos exist yet.
                            mVipPhotoList.clear();
                            mVipPhotoList.addAll(0, arrayList);
                            mVipPhotoList.addAll(WaterFallCacheManager.getInstance().getVipPhotoList(mChannelId));
                            if (WaterFallCacheManager.getInstance().getVipPhotoList(mChannelId).size() == 0) {
                                WaterFallCacheManager.getInstance().setWaterFallCache(mChannelId, resp.getResponseStr());
                            }
                            WaterFallCacheManager.getInstance().setVipPhotoList(arrayList, true);
                            mAdapter.notifyDataSetInvalidated();
                        }
                        if (isSetData) {
                            // The broadcast carries the whole list and the current page;
                            // PHOTOS_NULL is added when this fetch returned no photos, even if the
                            // list still holds earlier ones.
                            Intent mIntent = new Intent("PHOTO_VIEW_SET_DATA");
                            mIntent.putExtra("APP_PHOTOS", mVipPhotoList);
                            mIntent.putExtra("CURRENT_PHOTO_PAGE", mPage);
                            if (arrayList.size() == 0) {
                                mIntent.putExtra("PHOTOS_NULL", true);
                            }
                            sendBroadcast(mIntent);
                        }

                        // Any photos hide the empty text. The check below then shows it
                        // for exactly 0, so the order of the two checks matters.
                        if (mVipPhotoList.size() > 0) {
                            mTxvEmpty.setVisibility(View.INVISIBLE);
                        }

                        if (mVipPhotoList.size() == 0) {
                            mTxvEmpty.setVisibility(View.VISIBLE);
                        }
                        resaveCache();
                    } else {
                        // On a non-200 status only the pull indicator that matches the pending
                        // request is stopped, and the list is left unchanged.
                        if (isMore) {
                            isMore = false;
                            mWaterFallListView.stopLoadMore();
                        } else {
                            mWaterFallListView.stopRefresh();
                        }
                    }
                    break;
                default:
                    super.onTaskFinished(obj);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The tag on imgPic holds the small-size URL that WaterFallAdapter loaded; swapping the
        // small size string for the big one gives the URL passed to the viewer.
        ImageView mImage = (ImageView) view.findViewById(R.id.imgPic);
        String mUrl = (String) mImage.getTag();
        Intent mIntent = new Intent(WaterFallActivity.this, WaterFallPhotoViewPagerActivity.class);
        mIntent.putExtra("CURRENT_PHOTO_PAGE", mPage);
        mIntent.putExtra("PHOTO_URL", mUrl.replace(FansbookApp.APP.PhotoDisplay.getSmall(), FansbookApp.APP.PhotoDisplay.getBig()));
        startActivity(mIntent);
    }

    private void doVipPhotosTask() {
        VipPhotosTask task = new VipPhotosTask();
        task.setChannelId(mChannelId);
        // Each request asks for 20 photos of the current page, and the response comes back to
        // onTaskFinished.
        task.setCount("20");
        task.setPage(String.valueOf(mPage));
        executeTask(task, this);
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("PHOTO_VIEW_SCROLL");
        registerReceiver(mPhotoViewReceiver, intentFilter);
    }
}

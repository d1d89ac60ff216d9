/*
 * Shows photos one per page in a MyViewPager, flattening each VipPhoto into one WaterFallPhoto per
 * URL and opening on the page whose URL matches the one passed in. The photo list comes from the
 * launching intent or, if absent, from WaterFallCacheManager. Later lists arrive through a
 * PHOTO_VIEW_SET_DATA broadcast, which rebuilds the pages and moves one page past the last one
 * reached. getAllPhoto shares state with the rest of the class: it advances mCount and sets
 * mCurrentPosition, so mCurrentUrl must be set before it runs and mCount reset before a rebuild.
 * Leaving by a page tap or the back key returns the current position as the result.
 */
package com.zalverel.app.module.vip;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.view.MyViewPager;

import java.util.ArrayList;

public class WaterFallPhotoViewActivity extends BaseActivity implements InitData, MyViewPager.ChangeViewCallback,
        WaterFallPhotoViewPageAdapter.OnViewPageClickListener {
    private MyViewPager mViewPage;
    private ProgressBar mPbLoadData;
    private WaterFallPhotoViewPageAdapter mAdapter;
    private int mCurrentPosition;
    private int mLastPosition;
    private int mCount;
    private ArrayList<WaterFallPhoto> mWaterFallPhotosList;
    private String mCurrentUrl;
    private int mPage;
    private boolean isLeft;
    private ArrayList<VipPhoto> mAppPhotosList;


    /**
     * A PHOTOS_NULL flag only hides the spinner; otherwise a non-empty list replaces both lists,
     * and the local list here shadows the field, hence the qualified names.
     */
    private BroadcastReceiver mPhotoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PHOTO_VIEW_SET_DATA")) {
                mPbLoadData.setVisibility(View.INVISIBLE);
                boolean mIsNull = intent.getBooleanExtra("PHOTOS_NULL", false);
                if (!mIsNull) {
                    ArrayList<VipPhoto> mAppPhotosList = (ArrayList<VipPhoto>) intent.getSerializableExtra("APP_PHOTOS");
                    if (mAppPhotosList.size() > 0) {
                        WaterFallPhotoViewActivity.this.mAppPhotosList.clear();
                        WaterFallPhotoViewActivity.this.mWaterFallPhotosList.clear();
                        // getAllPhoto counts pages into mCount, so it is reset first; without this
                        // the count would still include the old pages.
                        mCount = 0;
                        WaterFallPhotoViewActivity.this.mAppPhotosList.addAll(mAppPhotosList);
                        WaterFallPhotoViewActivity.this.mWaterFallPhotosList.addAll(getAllPhoto(mAppPhotosList));
                        mAdapter.notifyDataSetChanged();
                        // Half a second after the rebuild, the pager moves to the page after
                        // mLastPosition if one exists; for example with mLastPosition 19 and
                        // mCount 40 it goes to page 20, and with mLastPosition 39 it stays.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mLastPosition < mCount - 1) {
                                    mViewPage.setCurrentItem(mLastPosition + 1);
                                }
                            }
                        }, 500);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_layout);
        // Order matters: init needs mViewPage from getViews, setListeners needs the adapter made
        // in init, and addQueue uses the position that init found.
        getViews();
        init();
        setListeners();
        initReceiver();
        addQueue();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(mPhotoReceiver);
        super.onDestroy();
    }

    @Override
    public void getViews() {
        mPbLoadData = (ProgressBar) findViewById(R.id.pbLoadData);
        mViewPage = (MyViewPager) findViewById(R.id.vPage);
    }

    @Override
    public void setListeners() {
        mViewPage.setChangeViewCallback(this);
        mAdapter.setViewPageClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        Intent mIntent = getIntent();
        // The page defaults to 0 here, and mCurrentUrl is read before getAllPhoto, which looks for
        // it to set mCurrentPosition.
        mPage = mIntent.getIntExtra("CURRENT_PHOTO_PAGE", 0);
        mCurrentUrl = mIntent.getStringExtra("PHOTO_URL");
        mAppPhotosList = (ArrayList<VipPhoto>) mIntent.getSerializableExtra("APP_PHOTOS");
        if (mAppPhotosList == null) {
            mAppPhotosList = WaterFallCacheManager.getInstance().getVipPhotoList();
        }
        mWaterFallPhotosList = getAllPhoto(mAppPhotosList);
        mAdapter = new WaterFallPhotoViewPageAdapter(mWaterFallPhotosList);
        mViewPage.setAdapter(mAdapter);
        // If no URL matched, mCurrentPosition keeps its earlier value, which is 0 on a fresh
        // start.
        mViewPage.setCurrentItem(mCurrentPosition);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public void changeView(boolean isLeft, boolean isRight) {
        // The direction is kept for getCurrentPageIndex, which refills the queue only after a move
        // in the left direction.
        this.isLeft = isLeft;
    }

    @Override
    public void getCurrentPageIndex(int page) {
        // Pages below mCount are real photos and update the position and URL; reaching index
        // mCount records the last real page and sends the pager back to it.
        if (page < mCount) {
            mCurrentPosition = page;
            WaterFallPhoto mAppPhoto = mWaterFallPhotosList.get(page);
            mCurrentUrl = mAppPhoto.getUrl();
            if (isLeft) {
                addQueue();
            }
        } else {
            mLastPosition = page - 1;
            mViewPage.setCurrentItem(page - 1);
        }
    }

    @Override
    public void onPageClick() {
        Intent mIntent = new Intent();
        // A page tap and the back key both report the current position with RESULT_OK and finish.
        mIntent.putExtra("CURRENT_PHOTO_POSITION", mCurrentPosition);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    Intent mIntent = new Intent();
                    mIntent.putExtra("CURRENT_PHOTO_POSITION", mCurrentPosition);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    break;
            }
        }
        // The back press is still passed on to the base class after finish.
        return super.dispatchKeyEvent(event);
    }

    private ArrayList<WaterFallPhoto> getAllPhoto(ArrayList<VipPhoto> mAppPhotosList) {
        ArrayList<WaterFallPhoto> mWaterFallPhotosList = new ArrayList<WaterFallPhoto>();
        int count = mAppPhotosList.size();
        if (count > 0) {
            for (int j = 0; j < count; j++) {
                VipPhoto mAppPhotos = mAppPhotosList.get(j);
                String[] mUrl = mAppPhotos.getUrl();
                // Each URL of a photo becomes its own page in the big display size, and every page
                // uses the photo's first height and width entries. For example, two photos with 3
                // and 1 URLs give 4 pages, and a match on the second URL of the first photo sets
                // mCurrentPosition to 1.
                for (String url : mUrl) {
                    url = url.replace("origin", FansbookApp.APP.PhotoDisplay.getBig());
                    WaterFallPhoto mPhoto = new WaterFallPhoto(mAppPhotos.getId(), mAppPhotos.getChannelId(), url,
                            mAppPhotos.getIntroduction(), getPhotoSize(mAppPhotos.getHeight()[0]),
                            getPhotoSize(mAppPhotos.getWidth()[0]), mAppPhotos.getTitle(),
                            mAppPhotos.getVipPhotoChannel());
                    mWaterFallPhotosList.add(mPhoto);
                    if (url.equals(mCurrentUrl)) {
                        mCurrentPosition = mCount;
                    }
                    mCount++;
                }
            }
        }
        return mWaterFallPhotosList;
    }

    private void addQueue() {
        ArrayList<WaterFallPhoto> mImageQueue = new ArrayList<WaterFallPhoto>();
        int mRemarkPosition = mCurrentPosition;
        // Collects up to five photos starting at the current position and stops at the end of the
        // list; at position 38 of 40, only 38 and 39 are taken.
        for (int i = 0; i < 5; i++) {
            if (mRemarkPosition < mWaterFallPhotosList.size()) {
                mImageQueue.add(mWaterFallPhotosList.get(mRemarkPosition));
                mRemarkPosition++;
            }
        }
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("PHOTO_VIEW_SET_DATA");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPhotoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPhotoReceiver, intentFilter);
        }
    }

    /**
     * Picks the size variant matching the screen width, falling back to the original size.
     */
    private String getPhotoSize(VipPhotoSize url) {
        String mUrl;
        // Widths 1080, 720, 540 and 480 choose big1 to big4, and any other width, such as 1440,
        // also takes big4. An empty variant falls back to the origin URL.
        switch (FansbookApp.APP.DM.widthPixels) {
            case 1080:
                mUrl = TextUtils.isEmpty(url.getBig1()) ? url.getOrigin() : url.getBig1();
                break;
            case 720:
                mUrl = TextUtils.isEmpty(url.getBig2()) ? url.getOrigin() : url.getBig2();
                break;
            case 540:
                mUrl = TextUtils.isEmpty(url.getBig3()) ? url.getOrigin() : url.getBig3();
                break;
            case 480:
                mUrl = TextUtils.isEmpty(url.getBig4()) ? url.getOrigin() : url.getBig4();
                break;
            default:
                mUrl = TextUtils.isEmpty(url.getBig4()) ? url.getOrigin() : url.getBig4();
                break;
        }
        return mUrl;
    }
}

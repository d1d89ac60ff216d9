/*
 * Shows one channel's photos as full-screen pages in a horizontal pager. It also lets the user
 * preview or download the current photo. init reads the channel, the current URL and the
 * refresh/last flags from the intent. It then either runs a paged VipPhotosTask or loads photos
 * from the intent extra or WaterFallCacheManager. Both paths pass through getAllPhoto, which turns
 * every URL of every VipPhoto into one WaterFallPhoto page and finds the page matching the current
 * URL. Page swipes, task results and returns from WaterFallPhotoViewActivity all set
 * mCurrentPosition and then call initPhoto to refresh mCurrentUrl and mAppPhotoId.
 */
package com.zalverel.app.module.vip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.manager.EventManager;
import com.zalverel.app.framework.manager.WaterFallCacheManager;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.FileDownloader;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.view.MyViewPager;
import com.zalverel.app.framework.view.PhotoViewMorePopupWindow;
import com.zalverel.app.framework.view.verticalviewpager.HorizontalViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WaterFallPhotoViewPagerActivity extends BaseActivity implements InitData,
        MyViewPager.ChangeViewCallback, WaterFallPhotoViewPagerAdapter.OnViewPagerClickListener {

    private static final String TAG = WaterFallPhotoViewPagerActivity.class.getSimpleName();

    private LinearLayout mLayoutBottom;

    private LinearLayout mLayoutToolBar;

    private LinearLayout mLayoutGuide;

    private ProgressBar mPbLoadData;

    private HorizontalViewPager mHorizontalViewPager;

    /**
     * Latest batch from the task, or the list taken from the intent or cache; it is replaced on
     * each load, not appended to.
     */
    private ArrayList<VipPhoto> mVipPhotoList;

    /**
     * Backing list of the adapter, one entry per photo URL; it is only ever appended to, because
     * the adapter keeps this same reference.
     */
    private ArrayList<WaterFallPhoto> mWaterFallPhotoList;

    private MyVipPhoto mMyVipPhoto;

    private String mChannelId;

    private String mCurrentUrl;

    private String mAppPhotoId;

    /**
     * Page number sent with the task and passed on to the preview and full-view activities.
     */
    private int mPage = 1;

    /**
     * Index into mWaterFallPhotoList of the page being shown; getAllPhoto, page changes and the
     * full-view result all set it.
     */
    private int mCurrentPosition;

    /**
     * Running total of pages built by getAllPhoto across every load; getCurrentPageIndex treats
     * any index at or past it as out of range.
     */
    private int mCount;

    /**
     * Direction of the last swipe as reported by changeView; only the left flag is kept.
     */
    private boolean isLeft;

    private WaterFallPhotoViewPagerAdapter mAdapter;

    /**
     * When true, the network is queried even if a cache exists for the channel.
     */
    private boolean isRefresh;

    /**
     * When true, a normal (non-appending) load opens at position 5 instead of the matched photo.
     */
    private boolean isLast;

    private Button mBtnMore;

    private Button mBtnBack;

    private PhotoViewMorePopupWindow mPhotoViewMorePopupWindow;

    /**
     * Tracks whether the more-popup is open; the popup's dismiss listener resets it.
     */
    private boolean isMorePopShow;

    /**
     * When set, the next task result is treated as an extra page appended after the current photo.
     */
    private boolean isMore;

    /**
     * Handles messages from the FileDownloader started in savePic: 1 means the download started, 3
     * means it succeeded and -1 means it failed. Any other value is ignored. A success that arrives
     * after the pager was closed only notifies, since its window is gone.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                sendNotification(getString(R.string.down_start));
                break;
            case 3:
                Dialog dialog = new AlertDialog.Builder(
                        WaterFallPhotoViewPagerActivity.this)
                        .setTitle(R.string.dialog_network_error_title)
                        .setMessage(
                                String.format(
                                        getString(R.string.save_file_success),
                                        ImageSDCard.DOWNLOAD))
                        .setPositiveButton(R.string.know,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                if (!isFinishing()) {
                    dialog.show();
                }
                // The notification is sent even when the dialog was skipped.
                sendNotification(getString(R.string.down_finish));
                break;
            case -1:
                FansbookApp.showToast(R.string.save_file_fail);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.waterfall_photo_viewpager_activity_layout);
        // Order matters: init uses the pager and progress bar found here, and setListeners uses
        // mAdapter, which only init creates.
        getViews();
        init();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        // Clears the in-memory bitmap cache of the shared ImageLoader singleton, which drops
        // decoded images for every screen, not just this one.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    @Override
    public void getViews() {
        mLayoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
        mLayoutToolBar = (LinearLayout) findViewById(R.id.layoutToolBar);
        mLayoutGuide = (LinearLayout) findViewById(R.id.layoutGuide);
        mPbLoadData = (ProgressBar) findViewById(R.id.pbLoadData);
        mHorizontalViewPager = (HorizontalViewPager) findViewById(R.id.hvpPhoto);
        mBtnBack = (Button) findViewById(R.id.btnBack);
        mBtnMore = (Button) findViewById(R.id.btnMore);

    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mHorizontalViewPager.setChangeViewCallback(this);
        mLayoutGuide.setOnClickListener(this);
        mAdapter.setViewPagerClickListener(this);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        mChannelId = intent.getStringExtra("CHANNEL_ID");
        mCurrentUrl = intent.getStringExtra("PHOTO_URL");
        isRefresh = intent.getBooleanExtra("IS_REFRESH", false);
        isLast = intent.getBooleanExtra("IS_LAST", false);
        mVipPhotoList = new ArrayList<VipPhoto>();
        mWaterFallPhotoList = new ArrayList<WaterFallPhoto>();
        mAdapter = new WaterFallPhotoViewPagerAdapter(this, mWaterFallPhotoList);
        mHorizontalViewPager.setAdapter(mAdapter);
        mPbLoadData.setVisibility(View.VISIBLE);
        // Network load when a refresh is forced or no cache exists for this channel; otherwise the
        // cached or intent-supplied photos are shown without a request.
        if (isRefresh || !WaterFallCacheManager.getInstance().checkWaterFallCache(mChannelId)) {
            doVipPhotosTask();
        } else {
            initCache();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;
        case R.id.btnMore:
            // Toggles the popup; dismissing it fires the dismiss listener, which clears
            // isMorePopShow.
            if (!isMorePopShow) {
                showMorePopupWindow();
            } else {
                mPhotoViewMorePopupWindow.dismiss();
            }
            EventManager.onEvent("1013");
            break;
        default:
            // Any other id, including the guide layout, is left to BaseActivity.
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onPageClick() {
        // Opens the single-photo view on the current URL; the position it returns is applied in
        // onActivityResult under request code 200.
        Intent intent = new Intent(this, WaterFallPhotoViewActivity.class);
        intent.putExtra("CURRENT_PHOTO_PAGE", mPage);
        intent.putExtra("PHOTO_URL", mCurrentUrl);
        startActivityForResult(intent, 200);
    }

    @Override
    public void changeView(final boolean isLeft, boolean isRight) {
        this.isLeft = isLeft;
    }

    /**
     * Called with the page index the pager reports.
     */
    @Override
    public void getCurrentPageIndex(int currentPageIndex) {
        // Indexes past the built pages are pushed back one step, e.g. with mCount 20 a report of
        // 20 moves the pager to 19.
        if (currentPageIndex < mCount) {
            mCurrentPosition = currentPageIndex;
            initPhoto();
            if (isLeft) {
                addQueue();
            }
        } else {
            mHorizontalViewPager.setCurrentItem(currentPageIndex - 1);
        }
    }

    @Override
    public void onTaskFinished(Object object) {
        final BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        // A null response is ignored entirely, so the progress bar keeps its state.
        if (null != resp) {
            switch (task.getTaskId()) {
            case 103:
                // The progress bar is hidden for any response, whether or not the status is 200.
                mPbLoadData.setVisibility(View.INVISIBLE);
                if (resp.getStatusCode() == 200) {
                    mMyVipPhoto = new MyVipPhoto(resp.asJsonObject());
                    mVipPhotoList = mMyVipPhoto.getVipPhotos();
                    // getAllPhoto may move mCurrentPosition here if one of the new URLs equals
                    // mCurrentUrl.
                    mWaterFallPhotoList.addAll(getAllPhoto(mVipPhotoList));
                    mAdapter.notifyDataSetChanged();
                    // Appending path: advance to the page after the current one, merge the new
                    // photos into the cache list (false) and write the cache again.
                    if (isMore) {
                        isMore = false;
                        mHorizontalViewPager.setCurrentItem(mCurrentPosition + 1);
                        // add new photos in cache
                        WaterFallCacheManager.getInstance().setVipPhotoList(mVipPhotoList, false);
                        // resave cache
                        WaterFallCacheManager.getInstance().resaveCache(mChannelId);
                    } else {
                        // Normal path: the position is either the one matched by getAllPhoto or,
                        // with isLast, fixed at 5.
                        if (isLast) {
                            mCurrentPosition = 5;
                        }
                        mHorizontalViewPager.setCurrentItem(mCurrentPosition);
                        // refresh cache
                        WaterFallCacheManager.getInstance().setVipPhotoList(mVipPhotoList, true);
                        WaterFallCacheManager.getInstance().setWaterFallCache(mChannelId,
                                resp.getResponseStr());
                    }
                    initPhoto();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 200:
            if (resultCode == RESULT_OK) {
                // If the extra is absent, the current position is kept.
                mCurrentPosition = data.getIntExtra("CURRENT_PHOTO_POSITION",
                        mCurrentPosition);
                // initPhoto runs before the pager moves, so mCurrentUrl and mAppPhotoId already
                // match the restored page.
                initPhoto();
                mHorizontalViewPager.setCurrentItem(mCurrentPosition);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back while the guide is visible only hides the guide and consumes the key; if the
            // guide is not visible, control falls through into default and the key goes to
            // BaseActivity.
            if (mLayoutGuide.getVisibility() == View.VISIBLE) {
                mLayoutGuide.setVisibility(View.GONE);
                flag = true;
                break;
            }
        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }

    /**
     * Fills the pager without a network request.
     */
    private void initCache() {
        // get data from the launching intent
        mVipPhotoList = (ArrayList<VipPhoto>)getIntent().getSerializableExtra("APP_PHOTOS");
        // fall back to the cache
        if (mVipPhotoList == null) {
            mVipPhotoList = WaterFallCacheManager.getInstance().getVipPhotoList(mChannelId);
        }
        mWaterFallPhotoList.addAll(getAllPhoto(mVipPhotoList));
        mAdapter.notifyDataSetChanged();
        // mCurrentPosition here is the page getAllPhoto matched to mCurrentUrl, or 0 if none
        // matched.
        mHorizontalViewPager.setCurrentItem(mCurrentPosition);
        mPbLoadData.setVisibility(View.INVISIBLE);
        initPhoto();
    }

    private void initPhoto() {
        // mCurrentPosition must be a valid index into mWaterFallPhotoList; the URL and id read
        // here feed the popup actions and the full-view launch.
        WaterFallPhoto mWaterFallPhoto = mWaterFallPhotoList.get(mCurrentPosition);
        mCurrentUrl = mWaterFallPhoto.getUrl();
        mAppPhotoId = mWaterFallPhoto.getId();
        mLayoutToolBar.setVisibility(View.VISIBLE);
    }

    private void doVipPhotosTask() {
        VipPhotosTask task = new VipPhotosTask();
        task.setChannelId(mChannelId);
        // Requests 20 photos for page mPage; executeTask is given this activity, whose
        // onTaskFinished handles the result.
        task.setCount(String.valueOf(20));
        task.setPage(String.valueOf(mPage));
        executeTask(task, this);
    }

    private void showMorePopupWindow() {
        // A new popup is built on every open, so the listeners below always capture the current
        // activity state.
        mPhotoViewMorePopupWindow = new PhotoViewMorePopupWindow(this, this);
        mPhotoViewMorePopupWindow
                .setPopupWindowItemClickListener(new PhotoViewMorePopupWindow.OnMorePopupWindowItemClickListener() {

                    @Override
                    public void onPreview() {
                        Utility.showPhotoPreviewActivity(WaterFallPhotoViewPagerActivity.this, 0,
                                mCurrentUrl, mChannelId, mPage);
                        EventManager.onEvent("1078");
                    }

                    @Override
                    public void onPreviewLock() {
                        Utility.showPhotoPreviewActivity(WaterFallPhotoViewPagerActivity.this, 1,
                                mCurrentUrl, mChannelId, mPage);
                        EventManager.onEvent("1079");
                    }

                    @Override
                    public void onDownload() {
                        // Download only runs when a URL is known; it is posted so savePic runs
                        // after this callback and the dismiss below.
                        if (!TextUtils.isEmpty(mCurrentUrl)) {
                            new Handler().post(new Runnable() {
                                public void run() {
                                    savePic();
                                }
                            });
                        }
                        mPhotoViewMorePopupWindow.dismiss();
                        EventManager.onEvent("1080");
                    }
                });
        mPhotoViewMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isMorePopShow = false;
            }
        });
        // Shown at the bottom of the root layout, lifted by the photo_more_popup_y_padding
        // dimension.
        mPhotoViewMorePopupWindow.showAtLocation((View) findViewById(R.id.layoutRoot), Gravity.BOTTOM, 0,
                getResources().getDimensionPixelSize(
                        R.dimen.photo_more_popup_y_padding));
        isMorePopShow = true;
    }

    private void savePic() {
        // 保存大图
        String ext = ".jpg";
        // The extension is chosen by a plain substring test, e.g. a URL ending in ".gif" gives
        // ".gif" and anything else ".jpg".
        if (mCurrentUrl.contains("gif")) {
            ext = ".gif";
        }
        // Reverses the size swap done in getAllPhoto, putting "origin" back in place of the
        // big-size token so the full image is fetched. FileDownloader reports progress through
        // mHandler.
        new Thread(new FileDownloader(mCurrentUrl.replace(FansbookApp.APP.PhotoDisplay.getBig(),
                "origin"), ext, mHandler)).start();
    }

    private void sendNotification(String text) {
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        // The pending intent wraps an empty Intent and is used as the notification's content
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 实例化通知
        // 设置通知的事件消息
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(text).setWhen(System.currentTimeMillis())
                .setContentTitle(getString(R.string.app_name)).setContentText(text)
                .setContentIntent(contentIntent).build();
        // Auto-cancel removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Every call uses id 11, so each notification replaces the previous one, e.g. the finished
        // notice replaces the started one.
        nm.notify(11, notification);
    }

    private ArrayList<WaterFallPhoto> getAllPhoto(final ArrayList<VipPhoto> mVipPhotoList) {
        // Local list that shadows the field; the caller appends it to the field.
        ArrayList<WaterFallPhoto> mWaterFallPhotoList = new ArrayList<WaterFallPhoto>();
        if (null != mVipPhotoList) {
            int count = mVipPhotoList.size();
            for (int i = 0; i < count; i++) {
                VipPhoto mVipPhoto = mVipPhotoList.get(i);
                String urls[] = mVipPhoto.getUrl();
                // Every URL of one VipPhoto becomes its own page, and all those pages share that
                // photo's id, title and the first height/width entries.
                for (String url : urls) {
                    // change size
                    url = url.replace("origin", FansbookApp.APP.PhotoDisplay.getBig());
                    WaterFallPhoto mWaterFallPhoto = new WaterFallPhoto(mVipPhoto.getId(),
                            mVipPhoto.getChannelId(), url, mVipPhoto.getIntroduction(),
                                    getPhotoSize(mVipPhoto.getHeight()[0]),
                                    getPhotoSize(mVipPhoto.getWidth()[0]), mVipPhoto.getTitle(),
                                    mVipPhoto.getVipPhotoChannel());
                    mWaterFallPhotoList.add(mWaterFallPhoto);
                    if (url.equals(mCurrentUrl)) {
                        // mCount keeps counting across loads, so the position indexes the whole
                        // appended list, e.g. with 20 pages already built, a match on the third
                        // new URL gives 22.
                        mCurrentPosition = mCount;
                    }
                    mCount++;
                }
            }
        }
        return mWaterFallPhotoList;
    }

    private void addQueue() {
        int count = 5;
        ArrayList<WaterFallPhoto> mList = new ArrayList<WaterFallPhoto>();
        int mCycleIndex = mCurrentPosition;
        for (int i = 0; i < count; i++) {
            if (mCycleIndex < mWaterFallPhotoList.size()) {
                mList.add(mWaterFallPhotoList.get(mCycleIndex));
                mCycleIndex++;
            }
        }
    }

    private String getPhotoSize(final VipPhotoSize size) {
        String photoSize = "";
        // Chooses the size string by screen width: 1080 uses big1, 720 uses big2, 540 uses big3,
        // and 480 or any other width uses big4. In each case origin is used when the chosen entry
        // is empty.
        switch (FansbookApp.APP.DM.widthPixels) {
        case 1080:
            if (TextUtils.isEmpty(size.getBig1())) {
                photoSize = size.getOrigin();
            }
            else {
                photoSize = size.getBig1();
            }
            break;
        case 720:
            if (TextUtils.isEmpty(size.getBig2())) {
                photoSize = size.getOrigin();
            }
            else {
                photoSize = size.getBig2();
            }
            break;
        case 540:
            if (TextUtils.isEmpty(size.getBig3())) {
                photoSize = size.getOrigin();
            }
            else {
                photoSize = size.getBig3();
            }
            break;
        case 480:
            if (TextUtils.isEmpty(size.getBig4())) {
                photoSize = size.getOrigin();
            }
            else {
                photoSize = size.getBig4();
            }
            break;
            default:
                if (TextUtils.isEmpty(size.getBig4())) {
                    photoSize = size.getOrigin();
                }
                else {
                    photoSize = size.getBig4();
                }
        }

        return photoSize;
    }
}

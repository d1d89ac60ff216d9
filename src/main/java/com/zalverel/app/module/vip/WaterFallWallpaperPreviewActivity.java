/*
 * Shows a full-screen pager of photos for a set of VipPhoto entries, each of which may carry
 * several URLs, flattened into one WaterFallPhoto list. The start page is the one whose URL
 * matches the PHOTO_URL extra, found while flattening. A "PHOTO_VIEW_SET_DATA" broadcast replaces
 * the whole list and moves on one page. Leaving by a tap or Back returns CURRENT_PHOTO_POSITION
 * only if the user swiped.
 */
package com.zalverel.app.module.vip;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * 瀑布流壁纸预览
 *
 */
public class WaterFallWallpaperPreviewActivity extends BaseActivity implements InitData,MyViewPager.ChangeViewCallback,WallpaperPreviewViewPagerAdapter.OnViewPageClickListener{
	
	/**
	 * Index of the shown photo; first set by getAllPhoto, then by page changes.
	 */
	private int mCurrentPosition;		//当前图片的位置
	/**
	 * Total flattened photos; getAllPhoto adds to it, so it must be reset before the list is
	 * rebuilt.
	 */
	private int mCount;//获取到所有图片的数量 
	/**
	 * Index of the last real photo, recorded when the user swipes past the end.
	 */
	private int mLastPosition;		//上一次的
	private int mType;
	private int mPage;				//当前页
	private String mCurrentUrl;		//当前的url地址
	
	/**
	 * Set on any swipe; decides whether a result is returned on exit.
	 */
	private boolean isChange;		//是否改变
	private boolean isLeft;			//是否向左滑动
	
	private MyViewPager mViewPage;
	
	private ArrayList<VipPhoto> mAppPhotosList;
	private ArrayList<WaterFallPhoto> mWaterFallPhotosList;
	
	private WallpaperPreviewViewPagerAdapter mAdapter;
	
	private BroadcastReceiver mPhotoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("PHOTO_VIEW_SET_DATA")){
				mPbLoadData.setVisibility(View.INVISIBLE);
				boolean photosNull = intent.getBooleanExtra("PHOTOS_NULL", false);
				if(photosNull){
					FansbookApp.showToast(R.string.last_page);
				}else{					
					ArrayList<VipPhoto> vipPhotoList = (ArrayList<VipPhoto>) intent.getSerializableExtra("APP_PHOTOS");
					if(vipPhotoList.size() > 0){						
						mAppPhotosList.clear();
						mWaterFallPhotosList.clear();
						// Reset before getAllPhoto, which counts up from the current value.
						mCount = 0;
						mAppPhotosList.addAll(vipPhotoList);
						mWaterFallPhotosList.addAll(getAllPhoto(vipPhotoList));
						mAdapter.notifyDataSetChanged();
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// Moves to the next index only if it exists in the new list.
								// Example: mLastPosition 9 and a new mCount of 12 shows item 10; a
								// new mCount of 10 leaves the pager where it is.
								if(mLastPosition < mCount-1){									
									mViewPage.setCurrentItem(mLastPosition+1);
								}
							}
						}, 500);
					}
				}
			}
		}
	};
	
	private ProgressBar mPbLoadData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getViews must run before init, which uses mViewPage, and init before setListeners, which
		// uses the adapter init creates.
		setContentView(R.layout.wallpaper_preview_viewpager_layout);
		getViews();
		init();
		setListeners();
		initReceiver();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mPhotoReceiver);
		super.onDestroy();
	}

	@Override
	public void getViews() {
		mPbLoadData = (ProgressBar) findViewById(R.id.pbLoadData);
		mViewPage = (MyViewPager)findViewById(R.id.vPage);
	}

	@Override
	public void setListeners() {
		mViewPage.setChangeViewCallback(this);
		mAdapter.setViewPageClickListener(this);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		mPage = intent.getIntExtra("CURRENT_PHOTO_PAGE", 0);		
		mCurrentUrl = intent.getStringExtra("PHOTO_URL");
		mType = intent.getIntExtra("PREVIEW_TYPE", 0);
		
		// Without the extra, the list held by WaterFallCacheManager is used instead.
		mAppPhotosList = (ArrayList<VipPhoto>) intent.getSerializableExtra("APP_PHOTOS");	
		
		if(mAppPhotosList == null){
			mAppPhotosList = WaterFallCacheManager.getInstance().getVipPhotoList();			
		}
		
		//获取所有图片
		mWaterFallPhotosList = getAllPhoto(mAppPhotosList);
		
		mAdapter = new WallpaperPreviewViewPagerAdapter(mWaterFallPhotosList,mType);
		
		mViewPage.setAdapter(mAdapter);		
		// mCurrentPosition was set by getAllPhoto when a URL matched; with no match it stays 0.
		mViewPage.setCurrentItem(mCurrentPosition);
	}

	@Override
	public void changeView(boolean isLeft, boolean isRight) {
		this.isLeft = isLeft;
		isChange = true;
	}
	
	@Override
	public void getCurrentPageIndex(int index) {
		// An index at or past mCount is beyond the last photo, so it is recorded and the pager
		// snaps back one page.
		if(index < mCount){
			mCurrentPosition = index;
			WaterFallPhoto photo = mWaterFallPhotosList.get(index);		//数组从0开始
			mCurrentUrl = photo.getUrl();
		}else{
			mLastPosition = index-1;
			mViewPage.setCurrentItem(index-1);
		}	
	}
	
	@Override
	public void onPageClick() {
		// Without a swipe no result is set, so the caller gets the default result.
		if(isChange){
			Intent intent = new Intent();
			intent.putExtra("CURRENT_PHOTO_POSITION", mCurrentPosition);
			setResult(RESULT_OK, intent);
		}
		finish();	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch(event.getAction()){
		case KeyEvent.ACTION_DOWN:
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				if(isChange){
					Intent intent = new Intent();
					intent.putExtra("CURRENT_PHOTO_POSITION", mCurrentPosition);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			}
			break;
		}
		// Back still reaches the base class after finish.
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	/**
	 * 添加所有图片到viewpager中
	 */
	private ArrayList<WaterFallPhoto> getAllPhoto(ArrayList<VipPhoto> vipPhotoList){
		ArrayList<WaterFallPhoto> waterFallPhotoList = new ArrayList<WaterFallPhoto>();
		int count = vipPhotoList.size();
		if(count > 0){
			for(int i = 0;i<count;i++){
				VipPhoto vipPhoto = vipPhotoList.get(i);
				String[] urlArr = vipPhoto.getUrl();
				int k = urlArr.length;
				for(int j = 0;j < k;j++){
					String url = urlArr[j].replace("origin",FansbookApp.APP.PhotoDisplay.getBig());
					// Every URL of one VipPhoto gets the first entry of its height and width
					// arrays.
					WaterFallPhoto waterFallPhoto = new WaterFallPhoto(vipPhoto.getId(), vipPhoto.getChannelId(), url,vipPhoto.getIntroduction(), 
							getPhotoSize(vipPhoto.getHeight()[0]),getPhotoSize(vipPhoto.getWidth()[0]),vipPhoto.getTitle(), vipPhoto.getVipPhotoChannel());					
					waterFallPhotoList.add(waterFallPhoto);
					
					//获取当前图片的位置
					if(url.equals(mCurrentUrl)){
						// Compares against the URL after "origin" was replaced, so PHOTO_URL must
						// already use the big-size form to match.
						mCurrentPosition = mCount;
					}					
					
					mCount++;
				}
			}
		}
		return waterFallPhotoList;
	}
	
	/**
	 *	初始化receiver
	 */
	private void initReceiver(){
		IntentFilter intentFilter = new IntentFilter("PHOTO_VIEW_SET_DATA");
		registerReceiver(mPhotoReceiver, intentFilter);
	}
	
	/**
	 * 获取适合手机分辨率大小的图片
	 */
	private String getPhotoSize(VipPhotoSize size){
		String val = "";
		// Picks the size value for the screen width, falling back to origin when that entry is
		// empty. Example: width 720 with an empty big2 returns origin; widths not listed use big4.
		switch(FansbookApp.APP.DM.widthPixels){
		case 480:
			if(TextUtils.isEmpty(size.getBig4())){
				val = size.getOrigin();
			}else{				
				val = size.getBig4();
			}
			break;
		case 540:
			if(TextUtils.isEmpty(size.getBig3())){
				val = size.getOrigin();
			}else{				
				val = size.getBig3();
			}
			break;
		case 720:
			if(TextUtils.isEmpty(size.getBig2())){
				val = size.getOrigin();
			}else{				
				val = size.getBig2();
			}
			break;
		case 1080:
			if(TextUtils.isEmpty(size.getBig1())){
				val = size.getOrigin();
			}else{				
				val = size.getBig1();
			}
			break;
		default:
			if(TextUtils.isEmpty(size.getBig4())){
				val = size.getOrigin();
			}else{				
				val = size.getBig4();
			}
			break;
		}
		return val;
	}
}

/*
 * Builds the pages of a photo pager from a list of WaterFallPhoto items. For each page it picks
 * one of four layouts, using the photo's height scaled to screen width or a ".gif" URL, then fills
 * the image and a caption panel. Still images go through ImageLoader, first as a smaller variant
 * and then, after a delay, at the full URL. GIFs are downloaded once on a worker thread to a file
 * named by the URL's MD5 and shown in a WebView page built around that file. Image taps go to the
 * single OnViewPagerClickListener; avatar taps open VipPhotoActivity.
 */
package com.zalverel.app.module.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.FileUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WaterFallPhotoViewPagerAdapter extends PagerAdapter {

	private static final String TAG = WaterFallPhotoViewPagerAdapter.class.getSimpleName();
	
	//h<=0.618s
	private static final int TYPE_SMALL = 1;
	// 0.618<h<=0.95s
	private static final int TYPE_MIDDLE = 2;
	//h>0.95s
	private static final int TYPE_BIG = 3;
	/**
	 * Overrides the size-based type whenever the URL contains ".gif".
	 */
	private static final int TYPE_GIF = 4;
	
	private Context mContext;
	
	private ArrayList<WaterFallPhoto> mWaterFallPhotosList;
	
	private OnViewPagerClickListener mViewPagerClickListener;		
	
	/**
	 * Screen width in pixels, read once at construction; photos narrower than this are scaled up
	 * to it when sizing.
	 */
	private int mMaxWidth;
	
	public WaterFallPhotoViewPagerAdapter(Context context,ArrayList<WaterFallPhoto> listWallpapers){
		mContext = context;
		mWaterFallPhotosList = listWallpapers;
		mMaxWidth = FansbookApp.APP.DM.widthPixels;
	}
	
	public void setViewPagerClickListener(OnViewPagerClickListener viewPagerClickListener){
		mViewPagerClickListener = viewPagerClickListener;
	}
	
	public interface OnViewPagerClickListener{
		void onPageClick();
	}
	
	@Override
	public int getCount() {
		// One page more than the list holds; instantiateItem builds and adds no view for that last
		// index and returns null for it.
		return mWaterFallPhotosList.size()+1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if(position < getCount()-1){
			WaterFallPhoto waterFallPhoto = mWaterFallPhotosList.get(position);
			if(waterFallPhoto != null){				
				String url = waterFallPhoto.getUrl();
				int photoHeight = waterFallPhoto.getHeight();
				int photoWidth = waterFallPhoto.getWidth();
				
				//需要判断图片宽即高
				int type = 0;
				// A narrow photo's height is scaled to screen width before classifying. Example:
				// screen 720x1280, photo 480 wide and 600 high gives scale 1.25, height 900, rate
				// 0.703, so TYPE_MIDDLE.
				if(photoWidth < mMaxWidth){
					double scale = Double.valueOf(photoHeight) / Double.valueOf(photoWidth);
					int computeHight = (int) (mMaxWidth*scale);
					type = getPhotoViewType(computeHight);
				}else{
					type = getPhotoViewType(photoHeight);
				}
				
				// Matches ".gif" anywhere in the URL, not only as the extension.
				boolean isGif = url.contains(".gif");
				if(isGif){
					type = TYPE_GIF;
				}
						
				// type is always one of the four constants here, since getPhotoViewType returns 1
				// to 3 and the GIF check sets 4, so a layout is always inflated.
				switch(type){
				case TYPE_SMALL:
					view = LayoutInflater.from(container.getContext()).inflate(R.layout.photoview_small_layout, null);
					break;
				case TYPE_MIDDLE:
					view = LayoutInflater.from(container.getContext()).inflate(R.layout.photoview_middle_layout, null);
					break;
				case TYPE_BIG:
					view = LayoutInflater.from(container.getContext()).inflate(R.layout.photoview_big_layout, null);
					break;
				case TYPE_GIF:
					view = LayoutInflater.from(container.getContext()).inflate(R.layout.photoview_gif_layout, null);
					break;
				}
				
				//判断是否是gif格式图片
				if(isGif){
					setGifView(view, url);
				}else{
					setPhotoView(view, url, photoHeight, photoWidth);
				}
				setContentView(view, waterFallPhoto, position);
			}			
			container.addView(view);			
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	/**
	 * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so a
	 * replaced list is redrawn.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 先移除之前的页卡，然后再更新！
		return POSITION_NONE;
	}
	
	private void setPhotoView(final View view, final String url,int height, int width){
		final ProgressBar pbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
		final ImageView photoView = (ImageView) view.findViewById(R.id.imgPhoto);
		if(!TextUtils.isEmpty(url)){
			// Repeats the scaling from instantiateItem so the ImageView height matches the layout
			// type chosen there; wider photos keep their own height and fill the parent width.
			if(width < mMaxWidth){
				double scale = Double.valueOf(height) / Double.valueOf(width);
				height = (int) (mMaxWidth*scale);
				photoView.setLayoutParams(new LinearLayout.LayoutParams(mMaxWidth, height));
			}else{
				photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}
			
			// Only photos shorter than the screen get a quick preview: the big-size segment of the
			// URL is swapped for "small4" so a lighter image appears first.
			if(height < FansbookApp.APP.DM.heightPixels){
				ImageLoader.getInstance().displayImage(url.replace(FansbookApp.APP.PhotoDisplay.getBig(), "small4"), photoView);
			}
			
			// The full image is requested 500 ms later into the same ImageView and replaces the
			// preview; the progress bar tracks only this second load.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(url, photoView, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							pbLoad.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							pbLoad.setVisibility(View.INVISIBLE);
							LogUtil.error(TAG, failReason.toString());
							// A failed full load logs the reason and shows a toast, but any
							// preview already shown stays in place.
							FansbookApp.showToast(R.string.photo_load_error);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							pbLoad.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							pbLoad.setVisibility(View.INVISIBLE);
						}
					});
				}
			}, 500);
			
			photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setViewPagerClickListener must have been called before a photo is tapped.
					mViewPagerClickListener.onPageClick();
				}
			});
		}
	}
	
	private void setGifView(final View view, final String url){
		
		final WebView webView = (WebView) view.findViewById(R.id.wvPhoto);
		// JavaScript must be on for the page script, and the object registered as "imagelistner"
		// is what the page's gifClick calls on a tap.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
		
		final ProgressBar pbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
		// The same URL always maps to the same file, so a GIF is downloaded only the first time it
		// is shown.
		final String fileName = ImageSDCard.IMAGE_PATH + "/" + MD5Util.getMD5(url) + ".gif";
		// Created on the thread running setGifView, the UI thread when reached from
		// instantiateItem, so handleMessage can change views after the worker thread finishes.
		final Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				pbLoad.setVisibility(View.GONE);
				File image = new File(fileName);
				long size = image.length();
				// GifThread signals whether or not the download worked, so the file is checked
				// here; a missing or empty file gives a toast instead of a page.
				if(image.exists() && size > 0){
					// The page loads the cached file into an Image to learn its natural width,
					// sets the img to that width and source, and on window load attaches click
					// handlers to every img that call back into Java.
					String data =
						     "<html>\n" +
						     "<head>\n" +
						     "  <meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"/>" +
						     "   <style>\n" +
						     "          html,body{background:transparent;margin:0;padding:0;}" +
						     "              </style>\n" +
						     "     <script type=\"text/javascript\">\n" +
						     "     var imgUrl = \"" + image.getAbsolutePath() + "\";" +
						     "     var objImage = new Image();\n" +
						     "     var realWidth = 0;\n" +
						     "     var realHeight = 0;\n\n" +
						     "     function gifOnLoad() {\n" +
						     "          objImage.onload = function() {\n" +
					             "               realWidth = objImage.width;\n" +
					             "               realHeight = objImage.height;\n\n" +
						     "\t\t\t   document.gagImg.style.width=realWidth+'px';\n" +
					             "               document.gagImg.src = imgUrl;\n" +
					             "          }\n" +
					             "          objImage.src = imgUrl;\n" +
					             "     }\n\n" +
					             "     function onResize() {\n" +
					             "          var scale = 1;\n" +
					             "          var newWidth = document.gagImg.width;\n" +
					             "          if (realWidth > newWidth) {\n" +
					             "               scale = realWidth / newWidth;\n" +
					             "          } else {\n" +
					             "               scale = newWidth / realWidth;\n" +
					             "          }\n\n" +
					             "          hiddenHeight = Math.ceil(30 * scale);\n" +
					             "          document.getElementById('hiddenBar').style.height = hiddenHeight + \"px\";\n" +
					             "          document.getElementById('hiddenBar').style.marginTop = -hiddenHeight + \"px\";\n" +
					             "     }\n" +
					             
					            "function gifClick(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) {   objs[i].onclick=function()  { window.imagelistner.onImageClick();  } }}"+
					             
					             "     </script>\n" +
					             "</head>\n" +
					             "<body>\n" +
					             "     <table style=\"width: 100%;height:100%;background:white;\">\n" +
					             "          <tr style=\"width: 100%;\">\n" +
					             "               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n" +
					             "                         <img name=\"gagImg\" src=\"\"  style=\"background:white;\" />\n" +
					             "               </td>\n" +
					             "          </tr>\n" +
					             "     </table>\n" +
					             "</body>\n" +
					             "     <script type=\"text/javascript\">\n" +
					             "      window.onload=function(){gifOnLoad();gifClick();}" +
					             "     </script>\n" +
					             "</html>";
						String baseUrl = "file:////mnt/sdcard/tuya/origin";
						webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
				}else{
					FansbookApp.showToast("无法加载图片");
				}
			}
		};
		new GifThread(fileName, url, handler).start();
	}
	
	private class JavascriptInterface{
		/**
		 * Called from the page script on an image tap; forwards to the same listener as a
		 * still-image tap.
		 */
		public void onImageClick(){
			mViewPagerClickListener.onPageClick();
		}
	}
	
	/**
	 * Downloads one GIF URL to its cache file if it is not already there, then always posts an
	 * empty message to the given handler.
	 */
	private class GifThread extends Thread{
		
		private Handler mHandler;
		private String mFileName;
		private String mUrl;
		
		public GifThread(String fileName, String url, Handler handler){
			mFileName = fileName;
			mUrl = url;
			mHandler = handler;
		}

		@Override
		public void run() {
			
			// An existing cache file skips the network entirely.
			if(!FileUtil.checkFileExist(mFileName)){
				LogUtil.log(TAG, "SDCard("+mUrl+") don't exist the image");
				try {
					URL url = new URL(mUrl);
					InputStream is = url.openStream();
					new ImageSDCard().saveGif(is, mFileName);
					is.close();
				} catch (MalformedURLException e) {
					LogUtil.log(TAG, e.toString());
				} catch (IOException e) {
					LogUtil.log(TAG, e.toString());
				}
			}else{
				LogUtil.log(TAG, "SDCard("+mUrl+" exist the image");
			}
			// Sent after success, failure or cache hit alike; the handler decides by checking the
			// file.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	private void setContentView(View view, final WaterFallPhoto waterFallPhoto, int position){
		view.findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
		TextView txvTitle = (TextView) view.findViewById(R.id.txvTitle);
		TextView txvContent = (TextView) view.findViewById(R.id.txvContent);
		ImageView imgUserAvatar = (ImageView) view.findViewById(R.id.imgUserAvatar);
		TextView txvUserName = (TextView) view.findViewById(R.id.txvUserName);
		
		final TextView txvCurrentPositionAndCount = (TextView) view.findViewById(R.id.txvCurrentPositionAndCount);
		// Uses the list size, not getCount, so with 5 photos the pages read 1/5 through 5/5.
		txvCurrentPositionAndCount.setText((position+1)+"/"+mWaterFallPhotosList.size());
		
		
		String title = waterFallPhoto.getTitle();
		if(!TextUtils.isEmpty(title)){
			txvTitle.setText(title);
			txvTitle.getPaint().setFakeBoldText(true);
		}else{
			// An empty title hides its view rather than leaving a blank line; the introduction
			// below does the same.
			txvTitle.setVisibility(View.GONE);
		}
		
		String content = waterFallPhoto.getIntroduction();
		if(!TextUtils.isEmpty(content)){
			txvContent.setText(content);
		}else{
			txvContent.setVisibility(View.GONE);
		}
		
		final VipPhotoChannel vipPhotoChannel = waterFallPhoto.getVipPhotoChannel();
		// The avatar shows the channel's cover image, and its name is shown beside it.
		ImageLoader.getInstance().displayImage(vipPhotoChannel.getCover(), imgUserAvatar);
		
		imgUserAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,VipPhotoActivity.class);
				// VipPhotoActivity receives the channel id from the photo and the name from its
				// channel under these two extra keys.
				intent.putExtra("extra_channel_id", waterFallPhoto.getChannelId());
				intent.putExtra("extra_channel_name", vipPhotoChannel.getName());
				mContext.startActivity(intent);
			}
		});		
		txvUserName.setText(vipPhotoChannel.getName());
	}
	
	/**
	 * 计算图片高与屏幕高之比，来返回图片类型
	 */
	private int getPhotoViewType(int h){		
		// Classifies a display height by its ratio to screen height. Example: screen 1280 high, h
		// 700 gives rate 0.547, TYPE_SMALL; h 1300 gives 1.016, TYPE_BIG.
		int srceenHeight = FansbookApp.APP.DM.heightPixels;//获取屏幕高
		int type = 0;
		float rate = h / (float)srceenHeight;
		// Boundaries are inclusive on the upper side: exactly 0.618 is small and exactly 0.95 is
		// middle.
		if(rate <= 0.618){
			type = TYPE_SMALL;
		}else if(rate > 0.618 && rate <= 0.95){
			type = TYPE_MIDDLE;
		}else{
			type = TYPE_BIG;
		}
		return type;
	}
}

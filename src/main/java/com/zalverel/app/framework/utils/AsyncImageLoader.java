/*
 * Loads images into ImageViews in the background. Each request is keyed by the MD5 of its URL and
 * looked up in the SD-card cache under a category. Only on a miss is the image downloaded and
 * handed to AsyncImageSaver to be written back. Work runs on a shared pool of four threads, and
 * the result is posted through the Handler so the view is updated on the Handler's thread. One
 * overload sets the drawable itself; the other can pass it to an IToRound callback instead.
 */
package com.zalverel.app.framework.utils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

	private static final String TAG = AsyncImageLoader.class.getSimpleName();
	private static AsyncImageLoader asyncImageLoader = null;

	/**
	 * With four workers, at most four lookups or downloads run at once, and further submissions
	 * wait in the queue.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(4);
	private ImageSDCard mImageSDCard = new ImageSDCard();
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that first calls getInstance. That must be the UI thread for the posted view updates to run
	 * there.
	 */
	private Handler mHandler = new Handler();

	
	private IToRound iToRound;
	private AsyncImageLoader() {
	}

	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}

	public void load(final String url, final String cate, final ImageView iv) {
		// The update posted at the end goes through this weak reference and does nothing if the
		// view is no longer reachable.
		final WeakReference<ImageView> wr = new WeakReference<ImageView>(iv);
		// A null or empty URL is logged and dropped before any work is queued, so the view keeps
		// whatever it already showed.
		if (TextUtils.isEmpty(url)) {
			LogUtil.log(TAG, "url is null or \"\"");
			return;
		}
		mExecutorService.submit(new Runnable() {
			BitmapDrawable bitmapDrawable = null;

			@Override
			public void run() {
				InputStream is = null;
				// The URL's MD5 is the cache file key, so the same URL under the same cate always
				// hits the same cache entry.
				String md5Code = MD5Util.getMD5(url);
				bitmapDrawable = mImageSDCard.getDrawable(md5Code, cate);
				if (bitmapDrawable == null) {
					LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "]) don't exist the image");
					try {
						is = new URL(url).openStream();
						bitmapDrawable = new BitmapDrawable(is);
						// Saving is queued on AsyncImageSaver's own thread, so this worker does
						// not wait for the disk write before posting the image.
						AsyncImageSaver.getInstance().saveBitmapDrawable(bitmapDrawable, md5Code, cate);
					} catch (MalformedURLException e) {
						LogUtil.log(TAG, e.toString());
					} catch (IOException e) {
						LogUtil.log(TAG, e.toString());
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "] exist the image");
				}
				if (bitmapDrawable != null && iv != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (wr != null && wr.get() != null)
								((ImageView)wr.get()).setImageDrawable(bitmapDrawable);
						}
					});
				}
			}
		});
	}
	
	
	//圆角异步加载图片。
    public void load(final String url, final String cate, final ImageView iv,final IToRound iToRound) {
        // Follows the same cache and download path as the other load; it differs only in the final
        // step on the Handler's thread.
        final WeakReference<ImageView> wr = new WeakReference<ImageView>(iv);
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "url is null or \"\"");
            return;
        }
        
        this.iToRound =iToRound;
        mExecutorService.submit(new Runnable() {
            BitmapDrawable bitmapDrawable = null;

            @Override
            public void run() {
                InputStream is = null;
                String md5Code = MD5Util.getMD5(url);
                bitmapDrawable = mImageSDCard.getDrawable(md5Code, cate);
                if (bitmapDrawable == null) {
                    LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "]) don't exist the image");
                    try {
                        is = new URL(url).openStream();
                        bitmapDrawable = new BitmapDrawable(is);
                        AsyncImageSaver.getInstance().saveBitmapDrawable(bitmapDrawable, md5Code, cate);
                    } catch (MalformedURLException e) {
                        LogUtil.log(TAG, e.toString());
                    } catch (IOException e) {
                        LogUtil.log(TAG, e.toString());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtil.log(TAG, "SDCard(" + url + "[" + md5Code + "] exist the image");
                }
                if (bitmapDrawable != null && iv != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // With a callback, the drawable and the still-reachable view are
                            // handed over and the callback decides what to show. Without one, the
                            // drawable is set on iv directly, not through the weak reference.
                            if(iToRound != null){
                                if (wr != null && wr.get() != null){
                                    iToRound.onDownComplete(bitmapDrawable, wr.get());
                                }
                            }else{
                                iv.setImageDrawable(bitmapDrawable);
                            }
                        }
                    });
                }
            }
        });
    }
	
	
	
	/**
	 * 回调接口
	 */
	public interface IToRound {
		/**
		 * Called on the Handler's thread once an image is available, together with the view that
		 * requested it.
		 */
		public void onDownComplete(BitmapDrawable bitmapDrawable,
				ImageView imageView);
	}


}

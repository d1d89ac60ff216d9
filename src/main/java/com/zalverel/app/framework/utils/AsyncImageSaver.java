/*
 * Writes downloaded images to the SD-card cache off the caller's thread. All saves go through one
 * single-thread executor, so they run one at a time in the order they were submitted, each through
 * a new ImageSDCard. getInstance is synchronized, so concurrent first calls share one instance.
 */
package com.zalverel.app.framework.utils;

import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageSaver {
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private static AsyncImageSaver asyncImageSaver = null;

	public static synchronized AsyncImageSaver getInstance() {
		if (asyncImageSaver == null) {
			asyncImageSaver = new AsyncImageSaver();
		}
		return asyncImageSaver;
	}

	public void saveBitmapDrawable(final BitmapDrawable drawable, final String fileName, final String cate) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				new ImageSDCard().saveBitmapDrawable(drawable, fileName, cate);
			}
		});
	}
}

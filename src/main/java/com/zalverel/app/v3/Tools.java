package com.zalverel.app.v3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalverel.app.framework.utils.FileUtil;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Helpers of the v3 image downloader: one ImageSDDownloader per folder, and the disk and network
 * reads it does.
 */
public class Tools {

	private static final String TAG = Tools.class.getSimpleName();
	private static HashMap<String, ImageSDDownloader> downloaders = new HashMap<String, ImageSDDownloader>();

	/**
	 * The downloader of the folder, made on first use.
	 */
	public static ImageSDDownloader getImageDownloader(Activity activity, String dir) {
		ImageSDDownloader downloader = downloaders.get(dir);
		if (downloader == null) {
			downloader = new ImageSDDownloader(activity, dir);
			downloaders.put(dir, downloader);
		}
		return downloader;
	}

	public static String getSysDir(Activity activity) {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * The file name of an image URL: its MD5, so that each size of an image has its own file.
	 */
	public static String getImageName(String url) {
		return MD5Util.getMD5(url);
	}

	public static Bitmap downloadBitmap(String url, String dir, String imageName) {
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			LogUtil.log(TAG, url + ": " + e);
			return null;
		} finally {
			FileUtil.close(is);
		}
	}

	public static File saveBitmap(Activity activity, String dir, String imageName, Bitmap bitmap) {
		File file = new File(dir, imageName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			LogUtil.log(TAG, e.toString());
		} finally {
			FileUtil.close(out);
		}
		return file;
	}

	/**
	 * The bitmap stored at the path, or null when it cannot be read.
	 */
	public static Bitmap localBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

}

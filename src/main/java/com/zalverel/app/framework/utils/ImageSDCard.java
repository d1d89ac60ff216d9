package com.zalverel.app.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD-card image cache: one folder per size category under IMAGE_PATH, files named by the caller
 * (the MD5 of the URL).
 */
public class ImageSDCard {

	private static final String TAG = ImageSDCard.class.getSimpleName();

	public static final String SMALL = "small";
	public static final String MIDDLE = "middle";
	public static final String ORIGIN = "origin";

	private static final String ROOT = Environment.getExternalStorageDirectory().getPath();
	public static final String IMAGE_PATH = ROOT + "/fansbook/images";
	/** The download folder as shown to the user. */
	public static final String DOWNLOAD = "fansbook/download";
	public static final String DOWNLOAD_PATH = ROOT + "/" + DOWNLOAD;

	/**
	 * The cached image, or null when it is not on the card.
	 */
	public BitmapDrawable getDrawable(String fileName, String cate) {
		File file = new File(IMAGE_PATH + "/" + cate, fileName);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Saves the image as a JPEG and returns its path, or null when it could not be written.
	 */
	public String saveBitmapDrawable(BitmapDrawable drawable, String fileName, String cate) {
		if (drawable == null || drawable.getBitmap() == null) {
			return null;
		}
		File dir = new File(IMAGE_PATH + "/" + cate);
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file.getPath();
		} catch (IOException e) {
			LogUtil.error(TAG, e.getMessage(), e);
			return null;
		} finally {
			FileUtil.close(out);
		}
	}

	/**
	 * Copies the stream to the file path given.
	 */
	public void saveGif(InputStream is, String fileName) {
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			LogUtil.error(TAG, e.getMessage(), e);
			file.delete();
		} finally {
			FileUtil.close(out);
		}
	}

}

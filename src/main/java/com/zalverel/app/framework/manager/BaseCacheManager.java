/*
 * Gives subclasses a small file cache on external storage. Each cache name maps to one text file
 * under CACHE_PATH, which subclasses write, read, test and delete by that name.
 */
package com.zalverel.app.framework.manager;

import android.os.Environment;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.FileUtil;

/**
 * 基本缓存的Manager
 * 
 */
public abstract class BaseCacheManager {

	protected static final String sdCard;

	static {
		sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Computed once when the class loads, from the external storage root and the app's package
	 * name, giving a path of the form root/package/cache.
	 */
	public static final String CACHE_PATH = sdCard + "/"
			+ FansbookApp.APP.PackageName + "/cache";

	/**
	 * 设置缓存数据
	 * 
	 * @param fileName
	 *            ：文件名
	 * @param cache
	 *            ：缓存数据
	 */
	protected void setCache(String fileName, String cache) {
		// Example: fileName channel_5 maps to CACHE_PATH/channel_5.cache. The cache directory is
		// created before each write so the file has a place to go.
		String file_path = CACHE_PATH + "/" + fileName + ".cache";
		FileUtil.makeDir(CACHE_PATH);
		FileUtil.writeFileSdcard(file_path, cache, false);
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param fileName
	 *            ：文件名
	 */
	protected String getCache(String fileName) {
		String file_path = CACHE_PATH + "/" + fileName + ".cache";
		return FileUtil.readFileSdcard(file_path);
	}

	/**
	 * 查看缓存是否可用
	 * 
	 * @param fileName
	 */
	protected boolean checkCache(String fileName) {
		String file_path = CACHE_PATH + "/" + fileName + ".cache";
		return FileUtil.checkFileNotEmpty(file_path);
	}

	/**
	 * 删除缓存
	 * 
	 * @param fileName
	 */
	protected void deleteCache(String fileName) {
		String file_path = CACHE_PATH + "/" + fileName + ".cache";
		FileUtil.deleteFile(file_path);
	}

}

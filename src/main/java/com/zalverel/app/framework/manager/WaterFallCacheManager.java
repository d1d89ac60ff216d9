/*
 * Keeps one in-memory list of VipPhoto items for the process and mirrors it to a per-channel cache
 * file named channel_ plus the channel id. getVipPhotoList(channelId), getSinceId and getMaxId
 * each clear the list and reload it from that channel's file, so the list holds whatever channel
 * was read last. setVipPhotoList adds items to that list, and resaveCache writes it back as JSON
 * under the vip_photos key. All callers share the one instance, so reading one channel discards
 * unsaved items belonging to another.
 */
package com.zalverel.app.framework.manager;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.vip.MyVipPhoto;
import com.zalverel.app.module.vip.VipPhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterFallCacheManager extends BaseCacheManager {

	private static final String FILENAME = "channel";
	private static final String TAG = WaterFallCacheManager.class
			.getSimpleName();
	private static WaterFallCacheManager instance;
	private MyVipPhoto mMyVipPhoto;
	/**
	 * When a cache file is parsed this field is replaced by the parsed list rather than refilled.
	 * A list returned earlier by getVipPhotoList may therefore no longer be the current one.
	 */
	private ArrayList<VipPhoto> mVipPhotoList = new ArrayList<VipPhoto>();

	private WaterFallCacheManager() {
	}

	public static synchronized WaterFallCacheManager getInstance() {
		if (instance == null) {
			instance = new WaterFallCacheManager();
		}
		return instance;
	}

	/**
	 * 从缓存文件获当前频道的缓存列表，更新数据源变量
	 */
	public ArrayList<VipPhoto> getVipPhotoList(String channelId) {
		getWaterFallCache(channelId);
		return mVipPhotoList;
	}

	/**
	 * 获取当前数据源列表
	 */
	public ArrayList<VipPhoto> getVipPhotoList() {
		return mVipPhotoList;
	}

	/**
	 * 设置数据源列表
	 */
	public void setVipPhotoList(ArrayList<VipPhoto> vipPhotoList,
			boolean isToFrist) {
		// True inserts the new items ahead of the current ones in their given order; false appends
		// them. Example: current [c, d] plus [a, b] gives [a, b, c, d] with true and [c, d, a, b]
		// with false.
		if (isToFrist) {
			mVipPhotoList.addAll(0, vipPhotoList);
		} else {
			mVipPhotoList.addAll(vipPhotoList);
		}
	}

	/**
	 * 获取缓存
	 * 
	 * @param channelId
	 */
	private void getWaterFallCache(String channelId) {
		// Cleared first so that an empty or missing file leaves the list empty instead of holding
		// another channel's items.
		mVipPhotoList.clear();
		String fileName = FILENAME + "_" + channelId;
		String myVip = getCache(fileName);
		if (!TextUtils.isEmpty(myVip)) {
			JSONObject jObj = null;
			try {
				jObj = new JSONObject(myVip);
			} catch (JSONException e) {
				LogUtil.error(TAG, e.getMessage());
			}
			mMyVipPhoto = new MyVipPhoto(jObj);
			mVipPhotoList = mMyVipPhoto.getVipPhotos();
		}
	}

	/**
	 * 重新缓存
	 */
	public void resaveCache(String channelId) {
		// Written with the reply's key and field names (channel_id, vip_photo_channel), so the
		// channel file reads back as a vip_photos.json reply.
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("vip_photos", mVipPhotoList);
		String json = gson.toJson(map);
		setWaterFallCache(channelId, json);
	}

	/**
	 * 设置缓存
	 * 
	 * @param channelId
	 * @param jsonResponse
	 */
	public void setWaterFallCache(String channelId, String jsonResponse) {
		String fileName = FILENAME + "_" + channelId;
		setCache(fileName, jsonResponse);
	}

	/**
	 * 检测缓存文件是否可用
	 * 
	 * @param channelId
	 * @return
	 */
	public boolean checkWaterFallCache(String channelId) {
		String fileName = FILENAME + "_" + channelId;
		return checkCache(fileName);
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param channelId
	 */
	public void deleteWaterFallCache(String channelId) {
		String fileName = FILENAME + "_" + channelId;
		deleteCache(fileName);
	}

	/**
	 * 获取缓存列表第一项的id作为sinceId
	 * 
	 * @return
	 */
	public String getSinceId(String channelId) {

		// Reloads from the file, so any items added in memory but not resaved are dropped before
		// the first id is taken.
		getWaterFallCache(channelId);
		String sinceId = "";
		// An empty cache yields the empty string, which the caller receives instead of an id.
		if (mVipPhotoList != null && mVipPhotoList.size() > 0) {
			sinceId = mVipPhotoList.get(0).getId();
		}
		return sinceId;
	}

	/**
	 * 获取缓存列表最后一项的id作为maxId
	 * 
	 * @return
	 */
	public String getMaxId(String channelId) {
		getWaterFallCache(channelId);
		String maxId = "";
		if (mVipPhotoList != null && mVipPhotoList.size() > 0) {
			// Takes the last item's id. With a single cached item, getSinceId and getMaxId return
			// the same id.
			maxId = mVipPhotoList.get(mVipPhotoList.size() - 1).getId();
		}
		return maxId;
	}

}

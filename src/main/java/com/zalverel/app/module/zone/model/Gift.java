/*
 * Models a gift parsed from a JSON object and offers two static readers over a reply's gifts
 * array. One returns every gift in order; the other collapses repeats into UserGifts with a count
 * per gift id.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gift {
	private static final String TAG = Gift.class.getSimpleName();
	
	private String id;
	private String appId;
	private String categoryId;
	private String name;
	private String cost;
	private String imageUrl;
	
	/**
	 * All six keys are required; at the first missing or mistyped one the error is logged, and
	 * that field and every later one stay null.
	 */
	public Gift(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
			appId = jsonObject.getString("app_id");
			categoryId = jsonObject.getString("category_id");
			name = jsonObject.getString("name");
			cost = jsonObject.getString("cost");
			imageUrl = jsonObject.getString("image_url");
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
	}
	
	public static ArrayList<UserGifts> constructUserGifts(JSONObject jsonObject) {
		ArrayList<UserGifts> arrayList = new ArrayList<UserGifts>();
		HashMap<String, UserGifts> hashMap = new HashMap<String, UserGifts>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("gifts");
			int size = jsonArray.length();
			for (int i = 0; i < size; ++i) {
				Gift gift = new Gift(jsonArray.getJSONObject(i));
				// Gifts are grouped by id, so ids a, b, a give a with count 2 and b with count 1.
				// The result follows HashMap order, not the order in the reply.
				if (hashMap.containsKey(gift.getId())) {
					int count = hashMap.get(gift.getId()).getCount();
					count += 1;
					hashMap.get(gift.getId()).setCount(count);
				} else {
					UserGifts userGift = new UserGifts();
					userGift.setGiftUrl(gift.getImageUrl());
					userGift.setCount(1);
					userGift.setId(gift.getId());
					hashMap.put(gift.getId(), userGift);
				}
			}
			// Nothing is added until the whole array is read, so an error mid-array returns an
			// empty list.
			arrayList.addAll(hashMap.values());
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return arrayList;
	}
	
	public static ArrayList<Gift> constructGift(JSONObject jsonObject) {
		ArrayList<Gift> arrayList = new ArrayList<Gift>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("gifts");
			// isNull(0) is also true for an empty array, so that case and a null first entry both
			// give an empty list. An error after the first entry keeps the gifts already added.
			if (!jsonArray.isNull(0)) {
				int size = jsonArray.length();
				for (int i = 0; i < size; ++i) {
					Gift gift = new Gift(jsonArray.getJSONObject(i));
					arrayList.add(gift);
				}
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return arrayList;
	}

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	public String getCost() {
		return cost;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String toString() {
		return "Gifts [id=" + id + ", appId=" + appId + ", categoryId="
				+ categoryId + ", name=" + name + ", cost=" + cost
				+ ", imageUrl=" + imageUrl + "]";
	}
}

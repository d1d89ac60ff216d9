/*
 * Turns a {"categories":[…]} JSON reply into a list of id and name pairs, one object built per
 * array element by the JSON constructor.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One gift category.
 */
public class GiftsCategories {

	private static final String TAG = GiftsCategories.class.getSimpleName();

	private String id;
	private String name;

	public GiftsCategories(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
	}

	/**
	 * The categories of a {"categories":[…]} reply.
	 */
	public static ArrayList<GiftsCategories> constructGiftsCategories(JSONObject json) {
		ArrayList<GiftsCategories> list = new ArrayList<GiftsCategories>();
		try {
			JSONArray array = json.getJSONArray("categories");
			for (int i = 0; i < array.length(); i++) {
				list.add(new GiftsCategories(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

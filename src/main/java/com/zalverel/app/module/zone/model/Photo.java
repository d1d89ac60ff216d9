/*
 * Holds one photo read from JSON, with a static reader for a reply's photos array. It is
 * Serializable, so it can be written with Java serialization. The empty constructor makes
 * placeholder photos whose fields are all null.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = Photo.class.getSimpleName();

	private String id;
	private String appId;
	private String userId;
	private String url;
	private String commentsCount;

	public Photo() {
	}

	/**
	 * id, app_id, user_id and image_url are required; the comments count is never read here and is
	 * set only through setCommentsCount.
	 */
	public Photo(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
			appId = jsonObject.getString("app_id");
			userId = jsonObject.getString("user_id");
			url = jsonObject.getString("image_url");
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
	}

	public static ArrayList<Photo> constructPhotos(JSONObject jsonObject) {
		ArrayList<Photo> arrayList = new ArrayList<Photo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("photos");
			int size = jsonArray.length();
			for (int i = 0; i < size; ++i) {
				arrayList.add(new Photo(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}

		return arrayList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getUrl() {
		return url;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	
}

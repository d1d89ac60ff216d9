/*
 * Turns a JSON response into a list of wallpaper records. The static construct method walks the
 * "app_resources" array and builds one AppWallpaper per element through the JSON constructor.
 * Getters expose the parsed fields.
 */
package com.zalverel.app.module.main.model;

import com.zalverel.app.framework.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWallpaper {
	
	private static final String TAG = AppWallpaper.class.getSimpleName();
	
	public static final String PREF_TAG = "app_wallpapers";
	public static final String PREF_TAG_SPLIT = ";";
	
	private String id;
	private String appId;
	private int type;
	private int category;
	private String name;
	private String url;
	
	/**
	 * Fields are assigned in key order; a missing key, or a non-numeric "type" or "category",
	 * stops parsing there. The error is logged, so later strings stay null and later ints stay 0.
	 */
	public AppWallpaper(JSONObject json) {
		
		try {
			id = json.getString("id");
			appId = json.getString("app_id");
			type = json.getInt("type");
			category = json.getInt("category");
			name = json.getString("name");
			url = json.getString("url");

		} catch (JSONException e) {
			LogUtil.error(TAG, "JSONException", e);
		}
	}
	
	/**
	 * Returns an empty list, never null, when "app_resources" is absent or JSON null.
	 */
	public static ArrayList<AppWallpaper> construct(JSONObject value) {
		
    	ArrayList<AppWallpaper> appWallpaperList = new ArrayList<AppWallpaper>();
    	
		try {
			if(!value.isNull("app_resources")) {
				JSONArray appResourceJSONArray = value.getJSONArray("app_resources");
				int length = appResourceJSONArray.length();
				// If element i is not a JSON object, the exception ends the loop, and the list
				// keeps the entries built before it.
				for(int i=0; i<length; i++) {
					appWallpaperList.add(new AppWallpaper(appResourceJSONArray.getJSONObject(i)));
				}
	 		}
			
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
    	
    	return appWallpaperList;
    }
	
	// Getters...

	public String getId() {
		return id;
	}
	
	public String getAppId() {
		return appId;
	}
	
	public int getType() {
		return type;
	}
	
	public int getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}

/*
 * Models one status entry parsed from a JSON object. The JSON constructor reads the required
 * fields with plain get calls and the optional ones (source pair, coordinates, counts, distance)
 * only when their key is present. Any JSONException is logged and ends parsing, leaving later
 * fields at their defaults. constructStatuses takes the "reposts" array if usable, otherwise
 * "statuses", and builds one Status per element. toString renders most fields as key=value pairs
 * for logging.
 */
package com.zalverel.app.framework.api.statuses;

import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Status implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private static final String TAG = Status.class.getSimpleName();
	
	private static final String KEY_ID = "id";
	private static final String KEY_APP_ID = "app_id";
	private static final String KEY_ACCOUNT_ID = "account_id";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_TEXT = "text";
	private static final String KEY_SOURCE_ID = "source_id";
	private static final String KEY_SOURCE_URL = "source_url";
	private static final String KEY_CREATE_TIME = "created_at";
	
	private static final String KEY_LBS_LNG = "lng";
	private static final String KEY_LBS_LAT = "lat";
	private static final String KEY_LBS_DISTANCE = "distance";
	
	private static final String KEY_COUNT_FAVORITES = "favorites_count";
	private static final String KEY_COUNT_REPOSTS = "reposts_count";
	private static final String KEY_COUNT_COMMENTS = "comments_count";
	
	private static final String KEY_OBJECT_USER = "user";
	private static final String KEY_OBJECT_REPOSTS = "reposts";
	private static final String KEY_OBJECT_STATUSES = "statuses";
	

	private String id;
	private String appId;
	private String accountId;
	private String userId;
	private int type;

	private String text;
	private String sourceId;
	private String sourceUrl;
	
	private double latitude;
	private double longitude;
	private long distance;
	private int favoritesCount;
	private int repostsCount;
	private int commentsCount;
	private long createTime;
	
	private User user = null;
	
	public Status() {}
	
	/**
	 * Fields are read in order and no exception reaches the caller: if, for example, "type" is not
	 * an int, getInt throws, so text, counts, createTime and user stay 0 or null while id, appId,
	 * accountId and userId keep what was already read.
	 */
	public Status(JSONObject json) {
		try {
			id = json.getString(KEY_ID);
			appId = json.getString(KEY_APP_ID);
			accountId = json.getString(KEY_ACCOUNT_ID);
			userId = json.getString(KEY_USER_ID);
			type = json.getInt(KEY_TYPE);
			text = json.getString(KEY_TEXT);
			
			// The source fields are read only as a pair; if just one of the two keys is present,
			// both stay null.
			if (json.has(KEY_SOURCE_ID) && json.has(KEY_SOURCE_URL)) {
				sourceId = json.getString(KEY_SOURCE_ID);
				sourceUrl = json.getString(KEY_SOURCE_URL);
			}
			
			// Coordinates, counts and distance that are absent keep the Java default of 0.
			if (json.has(KEY_LBS_LAT)) {
				latitude = json.getDouble(KEY_LBS_LAT);
			}
			
			if (json.has(KEY_LBS_LNG)) {
				longitude = json.getDouble(KEY_LBS_LNG);
			}
			
			if (json.has(KEY_COUNT_FAVORITES)) {
				favoritesCount = json.getInt(KEY_COUNT_FAVORITES);
			}
			
			if (json.has(KEY_COUNT_REPOSTS)) {
				repostsCount = json.getInt(KEY_COUNT_REPOSTS);
			}
			
			if (json.has(KEY_COUNT_COMMENTS)) {
				commentsCount = json.getInt(KEY_COUNT_COMMENTS);
			}
			
			if (json.has(KEY_LBS_DISTANCE)) {
				distance = json.getLong(KEY_LBS_DISTANCE);
			}
			
			// created_at is required; if it is missing, the throw here also skips reading the user
			// object.
			createTime = json.getLong(KEY_CREATE_TIME);
			
			// isNull is true both for a missing key and for a JSON null, so user stays null in
			// either case.
			if (!json.isNull(KEY_OBJECT_USER)) {
				user = new User(json.getJSONObject(KEY_OBJECT_USER));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
		}
	}
	
	/**
	 * Returns an empty list, never null, when neither key holds a usable array; "reposts" wins
	 * when both are present.
	 */
	public static ArrayList<Status> constructStatuses(JSONObject json) {
		ArrayList<Status> statuses = new ArrayList<Status>();
		JSONArray list = null;
		
		try {
			if (!json.isNull(KEY_OBJECT_REPOSTS)) {
				list = json.getJSONArray(KEY_OBJECT_REPOSTS);
			} else if (!json.isNull(KEY_OBJECT_STATUSES)) {
				list = json.getJSONArray(KEY_OBJECT_STATUSES);
			}
			
			// list is still null when neither key matched, so length becomes 0 and the loop does
			// nothing.
			int length = (null == list) ? 0 : list.length();
			for (int i = 0; i < length; i++) {
				// Status catches its own parse errors, so a malformed element gives a partly
				// filled Status and the loop goes on; only a non-object element throws here,
				// ending the loop and keeping the items already added.
				statuses.add(new Status(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			LogUtil.log(TAG, e.toString());
			e.printStackTrace();
		}
		
		return statuses;
	}

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserId() {
		return userId;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getFavoritesCount() {
		return favoritesCount;
	}

	public int getRepostsCount() {
		return repostsCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public long getDistance() {
		return distance;
	}

	public User getUser() {
		return user;
	}
	
	@Override
	public String toString() {
		// javacript holds the key/value separator, so the output reads like [id=5; app_id=7; ...;
		// user={...}]; latitude, longitude and distance are not printed.
		String javacript = "=";
		String semicolon = "; ";
		
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(KEY_ID).append(javacript).append(id).append(semicolon);
		sb.append(KEY_APP_ID).append(javacript).append(appId).append(semicolon);
		sb.append(KEY_ACCOUNT_ID).append(javacript).append(accountId).append(semicolon);
		sb.append(KEY_USER_ID).append(javacript).append(userId).append(semicolon);
		sb.append(KEY_TYPE).append(javacript).append(type).append(semicolon);
		sb.append(KEY_TEXT).append(javacript).append(text).append(semicolon);
		sb.append(KEY_SOURCE_ID).append(javacript).append(sourceId).append(semicolon);
		sb.append(KEY_SOURCE_URL).append(javacript).append(sourceUrl).append(semicolon);
		sb.append(KEY_COUNT_FAVORITES).append(javacript).append(favoritesCount).append(semicolon);
		sb.append(KEY_COUNT_REPOSTS).append(javacript).append(repostsCount).append(semicolon);
		sb.append(KEY_COUNT_COMMENTS).append(javacript).append(commentsCount).append(semicolon);
		sb.append(KEY_CREATE_TIME).append(javacript).append(createTime).append(semicolon);
		sb.append(KEY_OBJECT_USER).append(javacript).append("{").append(user).append("}]");

		return sb.toString();
	}

}

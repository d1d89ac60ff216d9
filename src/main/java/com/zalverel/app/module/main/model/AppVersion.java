/*
 * Parses one app-version record from a JSON object into read-only fields exposed through getters.
 * The constructor fills the fields from fixed keys, and callers only read them afterwards.
 */
package com.zalverel.app.module.main.model;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersion {

	private static final String TAG = AppVersion.class.getSimpleName();

	private String appId;
	private String osType;
	private String revision;
	private String forceUpdate;
	private String downloadUrl;
	private String changeLogs;

	/**
	 * Keys are read in order, and any missing or mistyped key throws; the exception is logged, so
	 * fields read earlier keep their values and later ones stay null.
	 */
	public AppVersion(JSONObject json) {

		try {
			appId = json.getString("id");
			revision = json.getString("android_version");
			downloadUrl = json.getString("android_url");
			changeLogs = json.getString("android_logs");

		} catch (JSONException e) {
			LogUtil.error(TAG, "JSONException", e);
		}
	}

	// Getters...

	public static String getTag() {
		return TAG;
	}

	public String getAppId() {
		return appId;
	}

	public String getOsType() {
		return osType;
	}

	public String getRevision() {
		return revision;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getChangeLogs() {
		return changeLogs;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

}

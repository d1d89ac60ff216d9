package com.zalverel.app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's single key/value store over SharedPreferences. init must run before any other call;
 * FansbookApp does it first. An absent key reads as null (getString) or 0 (getLong).
 */
public class PreferenceUtil {

	private static final String PREFERENCES_NAME = "fansbook";
	private static PreferenceUtil instance = new PreferenceUtil();

	private SharedPreferences mPreferences;

	private PreferenceUtil() {
	}

	public static PreferenceUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return mPreferences.getString(key, null);
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0L);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public boolean contains(String key) {
		return mPreferences.contains(key);
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}

	public void clear() {
		mPreferences.edit().clear().commit();
	}

}

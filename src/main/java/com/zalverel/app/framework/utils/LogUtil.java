/*
 * Every method funnels into Log.d, Log.i or Log.e, and only while FansbookApp.ENABLE_LOG is true.
 * The overloads without a tag use the shared "fansbook" tag, and debug is the same as log.
 */
package com.zalverel.app.framework.utils;

import android.util.Log;

import com.zalverel.app.FansbookApp;

/**
 * Logging through android.util.Log, switched by FansbookApp.ENABLE_LOG. Null messages are logged as
 * "null".
 */
public class LogUtil {

	private static final String TAG = "fansbook";

	public static void log(String tag, String msg) {
		if (FansbookApp.ENABLE_LOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (FansbookApp.ENABLE_LOG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		// Passing a null Throwable logs the message with no stack trace.
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable e) {
		if (FansbookApp.ENABLE_LOG) {
			Log.e(tag, String.valueOf(msg), e);
		}
	}

}

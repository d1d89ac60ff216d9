package com.lanmevia.sdk.activity.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Session and loading state of the SDK, held in memory and in the SDK's own preferences file.
 */
public final class LoadingManager
{
	private static final String PREFS_NAME = "lanmevia_sdk";
	private static final LoadingManager INSTANCE = new LoadingManager();

	private final HashMap<String, Object> state = new HashMap<String, Object>();

	private LoadingManager()
	{
	}

	public static LoadingManager getInstance()
	{
		return INSTANCE;
	}

	/** Forgets the state held in memory. */
	public void clear()
	{
		state.clear();
	}

	/** Deletes the state stored on the device. */
	public void clearStored(Context context)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
	}
}

package com.lanmevia.sdk.activity.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Converts dp to pixels with the density of the screen the SDK shows on.
 */
public final class ScreenUtil
{
	private static float density;

	/** Takes the density of the activity's screen. */
	public static void init(Activity activity)
	{
		density = activity.getResources().getDisplayMetrics().density;
	}

	/** dp in pixels, rounded; uses the context's density until init has run. */
	public static int dpToPx(Context context, int dp)
	{
		float scale = density > 0 ? density : context.getResources().getDisplayMetrics().density;
		return Math.round(dp * scale);
	}
}

package com.lanmevia.sdk.activity.keypad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.utils.ScreenUtil;

/**
 * Key and popup backgrounds of SecureKeypad, built in code. Keys are light, so the theme's dark
 * button text stays readable; action keys are a darker blue-grey; a pressed key darkens.
 */
final class KeypadDrawables
{
	static Drawable keyBackground(Context context)
	{
		return keyStates(context, "#f2f4f6", "#b9c2cb");
	}

	static Drawable actionKeyBackground(Context context)
	{
		return keyStates(context, "#c5d3e0", "#8ea4ba");
	}

	/**
	 * Dims what lies behind the keypad. SecureKeypad sets it on the popup and on the popup's
	 * content, so the two together dim by about half.
	 */
	static Drawable popupBackground()
	{
		return new ColorDrawable(Color.parseColor("#50000000"));
	}

	private static Drawable keyStates(Context context, String normal, String pressed)
	{
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, key(context, pressed));
		states.addState(new int[0], key(context, normal));
		return states;
	}

	private static GradientDrawable key(Context context, String color)
	{
		GradientDrawable key = new GradientDrawable();
		key.setColor(Color.parseColor(color));
		key.setStroke(ScreenUtil.dpToPx(context, 1), Color.parseColor("#212a37"));
		key.setCornerRadius(ScreenUtil.dpToPx(context, 4));
		return key;
	}
}

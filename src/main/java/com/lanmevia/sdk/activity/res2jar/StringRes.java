package com.lanmevia.sdk.activity.res2jar;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * The SDK's strings, packaged in code so that the SDK needs no resources of the host app.
 */
public final class StringRes
{
	private static final HashMap<String, String> STRINGS = new HashMap<String, String>();
	static
	{
		STRINGS.put("fastpay_pay_fail", "支付失败");
		STRINGS.put("fastpay_network_fail", "网络连接失败，请稍后再试");
	}

	private static Locale locale = Locale.getDefault();

	/**
	 * Takes the locale of the host, which getString formats with.
	 */
	public static void init(Context context)
	{
		locale = context.getResources().getConfiguration().getLocales().get(0);
	}

	/**
	 * The text of key formatted with args, or key itself when the table has no such key.
	 */
	public static String getString(String key, Object... args)
	{
		String text = STRINGS.get(key);
		if (text == null)
		{
			return key;
		}
		return String.format(locale, text, args);
	}
}

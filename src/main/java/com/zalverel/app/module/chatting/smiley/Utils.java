package com.zalverel.app.module.chatting.smiley;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Helpers of the chat screen.
 */
public class Utils {

	/** Puts the text on the clipboard. */
	@SuppressWarnings("deprecation")
	public static void copyMsg(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
}

/*
 * Stand-in for the Getui push SDK (a push service that cannot be had here): initialising it only
 * logs; no push ever arrives through it.
 */
package com.igexin.slavesdk;

import android.content.Context;
import android.util.Log;

public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.v("MessageManager", "push stand-in initialised for " + context.getPackageName());
	}

}

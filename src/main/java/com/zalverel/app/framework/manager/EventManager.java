/*
 * Sends a named analytics event to MobclickAgent with the application context, so callers need no
 * Context of their own.
 */
package com.zalverel.app.framework.manager;

import com.zalverel.app.FansbookApp;
import com.umeng.analytics.MobclickAgent;

public class EventManager {

	/**
	 * 友盟统计
	 * 
	 * @param eventId
	 */
	public static void onEvent(String eventId) {
		MobclickAgent.onEvent(FansbookApp.getContext(), eventId);
	}

}

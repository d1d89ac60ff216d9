/*
 * Sends a GET request to the unread endpoint with the client id and the current user's access
 * token, then stores and logs the Response under task id 17.
 */
package com.zalverel.app.module.notification;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * @file   : NotificationsUnreadTask.java
 * @decription:统计新信息数.
 * 
 **/
public class NotificationsUnreadTask extends BaseTask {
	private static final String TAG = NotificationsUnreadTask.class.getSimpleName();
	private static final String URL = "http://api.notifyapp.example/notifications/unread.json";

	public NotificationsUnreadTask() {
		// The task id lets a listener's onTaskFinished tell this result apart from the delete
		// task's 18.
		setTaskId(17);

	}

	@Override
	public void doWork() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		Response resp = http.get(URL, params);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}

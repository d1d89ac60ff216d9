/*
 * Posts a delete request with the client id and the current user's access token, and adds an id
 * parameter only when one was set. The Response is stored with setResponse for the listener, which
 * identifies this task by id 18.
 */
package com.zalverel.app.module.notification;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * @file   : NotificationsDestroyTask.java
 * @decription:删除通知.
 * 
 **/
public class NotificationsDestroyTask extends BaseTask {
	private static final String TAG = NotificationsUnreadTask.class.getSimpleName();
	private static final String URL = "http://api.notifyapp.example/notifications/destroy.json";
	
	
	/**
	 * Left unset by the activity for clean-all, which sends the request without an id.
	 */
	private String id;//选填, source获取封装的id.

	public NotificationsDestroyTask() {
		setTaskId(18);
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void doWork() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// TextUtils.isEmpty is true for both null and "", so either one omits the id parameter.
		if(!TextUtils.isEmpty(id)) {
			params.put("id", id);
		}
		Response resp = http.post(URL, params);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Fetches one user's record with an authenticated GET. setUserId stores the target, and doWork
 * then sends client_id, the current access token and user_id when it is set, logs the response and
 * hands it to the base task.
 */
package com.zalverel.app.framework.api.users;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersShowTask extends BaseTask {
	
	private static final String TAG = UsersShowTask.class.getSimpleName();
	
	public UsersShowTask() {
		setTaskId(47);
	}
	
	private static final String URL = "https://api.service.example/users/show.json";
	
	private String userId;
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// A null or empty userId leaves user_id out of the request entirely.
		if(!TextUtils.isEmpty(userId)) {
			params.put("user_id", userId);
		}
		Response resp = http.get(URL, params);
		LogUtil.log(TAG, resp.toString());
		setResponse(resp);
	}

}

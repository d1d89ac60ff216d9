/*
 * Fetches the total user count using the client id and secret, with no user token, and keeps the
 * GET response through setResponse.
 */
package com.zalverel.app.module.main.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 定时获取用户总数
 *
 */
public class UsersCountTask extends BaseTask {

	private static final String TAG = UsersCountTask.class.getSimpleName();
	private static final String URL = "http://api.service.example/application/user_counts.json";
	
	
	
	public UsersCountTask() {
		// Id 80, the same value CheckConfigKeysTask sets.
		setTaskId(80);
	}
	
	/**
	 * 获取一次用户总数
	 */
	@Override
	public void doWork() {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("client_secret", FansbookApp.CLIENT_SECRET);
		
		Response resp = http.get(URL, parameters);

		this.setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
		
	}

}

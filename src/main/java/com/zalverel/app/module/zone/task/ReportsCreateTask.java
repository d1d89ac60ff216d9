/*
 * Posts a report against another user to the zone reports create endpoint. Unlike the other tasks,
 * both values come through the constructor, so there are no setters to call. doWork sends the
 * client id, the current user's token, to_user_id and text, then stores and logs the Response.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class ReportsCreateTask extends BaseTask {
	
	private final static String URL = "http://api.zone.example/reports/create.json";
	private final static String TAG = ReportsCreateTask.class.getSimpleName();
	
	private String toUserId;
	private String text;
	
	public ReportsCreateTask(String toUserId, String text) {		
		this.toUserId = toUserId;
		this.text = text;
		setTaskId(89);
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client_id", FansbookApp.CLIENT_ID);
		map.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// Both fields are put without an empty check, so null or "" values from the constructor go
		// into the map unchanged.
		map.put("to_user_id", toUserId);
		map.put("text", text);
		Response resp = http.post(URL, map);
		
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}

/*
 * Fetches gifts from the zone gifts endpoint with a GET request. Optional category, count and page
 * strings are set on the task before doWork runs. doWork always adds the client id and the current
 * user's access token. It then adds each optional value only if it is non-empty, stores the
 * Response via setResponse and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class GiftsTask extends BaseTask {
	private final static String URL = "http://api.zone.example/gifts.json";
	private final static String TAG = GiftsTask.class.getSimpleName();
	
	private String categoryId;
	private String count;
	private String page;
	
	public GiftsTask() {
		setTaskId(54);
	}
	
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	
	public void setPage(String page) {
		this.page = page;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		
		// Each of the three filters is skipped when null or "". count and page are strings passed
		// through unchanged with no numeric check, so a value such as "abc" would be sent as is.
		if(!TextUtils.isEmpty(categoryId)) {
			parameters.put("category_id", categoryId);
		}
		if(!TextUtils.isEmpty(count)) {
			parameters.put("count", count);
		}
		if(!TextUtils.isEmpty(page)) {
			parameters.put("page", page);
		}
		
		Response resp = http.get(URL, parameters);		
		setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Requests the FAQ list by HTTP GET under task id 84, the id FaqActivity checks for. The client id
 * and access token go out on every call, and the four paging values are optional strings.
 */
package com.zalverel.app.module.settings;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class FaqsTask extends BaseTask {
	
	private static final String URL = "https://api.appbuilder.example/faqs.json";

	private static final String TAG = FaqsTask.class.getSimpleName();
	
	private String sinceId;
	
	private String maxId;
	
	private String count;
	
	private String page;
	
	public FaqsTask() {
		setTaskId(84);
	}
	
	public void setSinceId(String sinceId) {
		this.sinceId = sinceId;
	}
	
	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	public void setPage(String page) {
		this.page = page;
	}
	
	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// Each paging value is added only when it is non-null and non-empty. FaqActivity sets none
		// of them, so its request carries just the client id and token.
		if (!TextUtils.isEmpty(sinceId)) {
			parameters.put("since_id",sinceId);
		}
		if (!TextUtils.isEmpty(maxId)) {
			parameters.put("max_id",maxId);
		}
		if (!TextUtils.isEmpty(count)) {
			parameters.put("count",count);
		}
		if (!TextUtils.isEmpty(page)) {
			parameters.put("page", page);
		}
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

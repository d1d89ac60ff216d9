/*
 * Holds the parameters of one recommended-users request: the caller sets page and, if wanted,
 * count. doWork always sends the client id and the access token, adds count and page only when
 * they are non-empty, and sends them as a GET. It then stores the response and logs it.
 */
package com.zalverel.app.module.fans;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 推荐用户
 *
 */
public class SuggestionsUsersTask extends BaseTask {
	
	private static final String URL = "https://api.service.example/suggestions/users.json";
	private static final String TAG = SuggestionsUsersTask.class.getSimpleName();
	
	/** 单页记录数 */
	public String count;
	/** 页数 */
	public String page;
	
	public SuggestionsUsersTask() {
		// Every instance uses this fixed task id, which differs from the one SearchUsersTask uses.
		setTaskId(29);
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
		parameters.put("oauth_token", UserManager.getInstance()
				.getAccessToken().getAccessToken());
		// RecommendFansActivity never sets count, so its requests carry only page.
		if(!TextUtils.isEmpty(count)){
			parameters.put("count", count);
		}
		if(!TextUtils.isEmpty(page)){
			parameters.put("page", page);
		}
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Fetches a followings list with a GET carrying the client id, the access token and, when
 * non-empty, count and page. Unlike the other two tasks it sends no user_id. Task id 28 marks its
 * results, and count and page are public fields as well as having setters.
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
 * 我关注的列表
 */
public class FriendshipsFollowingsTask extends BaseTask {
	private static final String TAG = FriendshipsFollowingsTask.class.getSimpleName();

	private static final String URL ="https://api.datingapp.example/followings.json";
	
	public String count;

	public String page;

	public FriendshipsFollowingsTask() {
		// The caller's onTaskFinished tells these results apart by this id.
		setTaskId(28);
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
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
				.getAccessToken());
		// Count and page are sent only when non-empty; a null value leaves the parameter out.
		if (!TextUtils.isEmpty(count)) {
			parameters.put("count", count);
		}
		if (!TextUtils.isEmpty(page)) {
			parameters.put("page", page);
		}
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}

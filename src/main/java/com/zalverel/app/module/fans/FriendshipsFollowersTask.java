/*
 * Fetches the followers of a user with the same request shape as FriendsTask: client id and access
 * token, plus user_id, count and page when they are non-empty, sent as a GET with the Response
 * stored for the caller. Task id 74 marks its results.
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
 * 获取粉丝
 */
public class FriendshipsFollowersTask extends BaseTask {
	private static final String TAG = FriendshipsFollowingsTask.class.getSimpleName();

	private static final String URL = "https://api.datingapp.example/friendships/followers.json";

	private String userId;

	private String count;

	private String page;

	public FriendshipsFollowersTask() {
		// The caller's onTaskFinished uses this id to tell follower results apart from other
		// tasks.
		setTaskId(74);
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
		// Optional parameters that are null or empty are omitted from the query.
		if (!TextUtils.isEmpty(userId)) {
			parameters.put("user_id", userId);
		}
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

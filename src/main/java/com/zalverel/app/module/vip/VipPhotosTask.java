/*
 * Fetches one page of a channel's photos with a GET carrying the client id and access token.
 * VipPhotoListFragment sets the channel id, a count of "20" and the page number, then runs it.
 * doWork stores the response, and the fragment's onTaskFinished picks it out by the task id 103
 * set in the constructor.
 */
package com.zalverel.app.module.vip;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class VipPhotosTask extends BaseTask {
	private final static String URL = "https://api.service.example/vip_photos.json";
	private final static String TAG = VipPhotosTask.class.getSimpleName();

	private String channelId;
	public String count;
	public String page;

	public VipPhotosTask() {
		setTaskId(103);
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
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
		// channel_id is always sent.
		parameters.put("channel_id", channelId);

		// Count and page are optional query parameters, added only when non-empty.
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

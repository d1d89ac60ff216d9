/*
 * Fetches a page of photo channels for a given type with a GET that carries the client id and the
 * user's access token. Callers set the type, and optionally count and page, before the task runs.
 * doWork builds the query from them, stores the response for the finish callback and logs it. The
 * constructor sets the task id that callbacks switch on.
 */
package com.zalverel.app.module.vip;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class VipPhotosChannelTask extends BaseTask {
	private static final String URL = "https://api.service.example/vip_photos/channel.json";
	private static final String TAG = VipPhotosChannelTask.class.getSimpleName();
	private String type;
	public String count;
	public String page;

	public VipPhotosChannelTask() {
		setTaskId(102);
	}

	public void setType(String type) {
		this.type = type;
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
		// Type is always put, even when null.
		parameters.put("type", type);
		
		// Count and page are sent only when non-empty.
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

/*
 * Requests the new-channel count for one type with a GET carrying the client id and access token,
 * plus a since id when one is set. Set the type and since id before the task runs. doWork builds
 * the query, stores the response for the finish callback and logs it. The constructor fixes task
 * id 101.
 */
package com.zalverel.app.module.vip;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class VipPhotosNewChannelCountTask extends BaseTask {
	private static final String URL = "https://api.service.example/vip_photos/new_channel_count.json";
	private static final String TAG = VipPhotosNewChannelCountTask.class.getSimpleName();
	
	private String type;
	public String sinceId;

	public VipPhotosNewChannelCountTask() {
		setTaskId(101);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSinceId(String sinceId) {
		this.sinceId = sinceId;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance()
				.getAccessToken().getAccessToken());
		parameters.put("type", type);

		// When the since id is null or empty, the request carries only the client id, token and
		// type.
		if (!TextUtils.isEmpty(sinceId)) {
			parameters.put("since_id", sinceId);
		}

		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

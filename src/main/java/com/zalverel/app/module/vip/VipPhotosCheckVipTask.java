/*
 * Sends a GET to the check_vip endpoint carrying only the client id and the current user's access
 * token. doWork stores the response on the task for the finish callback and logs it. The
 * constructor sets the task id the callback switches on.
 */
package com.zalverel.app.module.vip;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class VipPhotosCheckVipTask extends BaseTask {
	private final static String URL = "https://api.service.example/vip_photo/check_vip.json";
	private final static String TAG = VipPhotosCheckVipTask.class.getSimpleName();

	public VipPhotosCheckVipTask() {
		setTaskId(102);
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance()
				.getAccessToken().getAccessToken());

		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

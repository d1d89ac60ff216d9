package com.zalverel.app.module.goldcoin;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.TaskID;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * The current user's coins: {"points": n}.
 */
public class CountsPointsTask extends BaseTask {

	private static final String URL = "http://api.zoneapp.example/counts/points.json";
	private static final String TAG = CountsPointsTask.class.getSimpleName();

	public CountsPointsTask() {
		setTaskId(TaskID.COUNTS_POINTS_TASK);
	}

	@Override
	protected void doWork() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		Response response = http.get(URL, params);
		setResponse(response);
		LogUtil.log(TAG, response.toString());
	}

}

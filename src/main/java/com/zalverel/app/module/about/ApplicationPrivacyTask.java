/*
 * Background task that fetches the app's privacy text for this client id and package name and
 * stores the response on the task.
 */
package com.zalverel.app.module.about;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class ApplicationPrivacyTask extends BaseTask {

	private static final String URL = "http://api.app-platform.example/application/privacy.json";
	private static final String TAG = ApplicationPrivacyTask.class.getSimpleName();
	
	public ApplicationPrivacyTask() {
		// PrivacyActivity's onTaskFinished matches 110, so the two values must change together.
		setTaskId(110);
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("package_name", FansbookApp.APP.fullPackageName);

		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Posts a new password to the account service with the client id and the current access token, and
 * stores the reply on the task. setNewPassword must be called before the task runs.
 * SettingsActivity handles the reply under task id 13 and treats a body containing "ok" as
 * success.
 */
package com.zalverel.app.module.settings;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UpdatePasswordTask extends BaseTask {

	private static final String URL = "https://api.demo-service.example/account/update_password.json";

	private static final String TAG = UpdatePasswordTask.class.getSimpleName();
	
	private String newPassword;
	
	public UpdatePasswordTask() {
		setTaskId(13);
	}
	
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		// Needs a logged-in user whose access token is set.
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		parameters.put("password", newPassword);

		Response resp = http.post(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}

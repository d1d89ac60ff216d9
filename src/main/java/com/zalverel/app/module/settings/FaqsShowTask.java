/*
 * Requests a single FAQ by HTTP GET under task id 85, sending the client id and current access
 * token and storing the response on the task.
 */
package com.zalverel.app.module.settings;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class FaqsShowTask extends BaseTask {
	
	private static final String URL = "https://api.appbuilder.example/faqs/show.json";

	private static final String TAG = FaqsShowTask.class.getSimpleName();
	
	private String id;
	
	public FaqsShowTask() {
		setTaskId(85);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// The id is sent only when it is non-null and non-empty; otherwise the request carries
		// just the client id and token.
		if (!TextUtils.isEmpty(id)) {
			parameters.put("id", id);
		}
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

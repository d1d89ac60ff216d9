/*
 * Posts a text status to the zone statuses update endpoint. The caller sets text before doWork.
 * doWork sends the client id and the current user's access token, plus the text if present. It
 * stores the Response with setResponse and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class StatusesUpdateTask extends BaseTask {
	
	private final static String URL = "http://api.zone.example/statuses/update.json";
	private final static String TAG = StatusesUpdateTask.class.getSimpleName();
	
	private String text;

	public StatusesUpdateTask() {		
		setTaskId(59);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// Null or "" text is not sent at all, so the post then carries only client id and token.
		if(!TextUtils.isEmpty(text)) {
			parameters.put("text", text);
		}
		
		Response resp = http.post(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());		
	}

}

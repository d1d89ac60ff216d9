/*
 * Posts a wink message to the zone send_wink endpoint for one receiver. The caller sets receiverId
 * before doWork. doWork adds the client id and the current user's access token, posts the form,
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

public class MessagesSendWinkTask extends BaseTask {
	private final static String URL = "http://api.zone.example/messages/send_wink.json";
	private final static String TAG = MessagesSendWinkTask.class.getSimpleName();
	
	private String receiverId;
	
	public MessagesSendWinkTask() {
		setTaskId(58);
	}
	
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());		
		// A null or "" receiverId is dropped rather than sent, so the post then holds only client
		// id and token.
		if(!TextUtils.isEmpty(receiverId)) {
			parameters.put("receiver_id", receiverId);
		}
		
		Response resp = http.post(URL, parameters);		
		setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Posts a request to the zone gifts send endpoint. The caller sets id and receiverId first,
 * because doWork reads those fields only when it runs. doWork builds form parameters from the
 * client id, the current user's access token and the two optional fields, then posts them. It
 * stores the Response through setResponse and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class GiftsSendTask extends BaseTask {
	private final static String URL = "http://api.zone.example/gifts/send.json";
	private final static String TAG = GiftsSendTask.class.getSimpleName();
	
	private String id;
	private String receiverId;
	
	public GiftsSendTask() {
		setTaskId(55);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		
		// TextUtils.isEmpty is true for both null and "", so an unset id or receiver is left out
		// of the request instead of being sent blank.
		if(!TextUtils.isEmpty(id)) {
			parameters.put("id", id);
		}
		if(!TextUtils.isEmpty(receiverId)) {
			parameters.put("receiver_id", receiverId);
		}
		
		Response resp = http.post(URL, parameters);		
		setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

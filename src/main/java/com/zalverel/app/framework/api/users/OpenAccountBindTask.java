/*
 * Binds an external account, of the kind given by type, to the signed-in user. doWork posts the
 * client id, the current OAuth token, the type and, when set, the openid as form parameters, then
 * stores and logs the response. Callers set type and openid before doWork runs.
 */
package com.zalverel.app.framework.api.users;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class OpenAccountBindTask extends BaseTask {
	
	/** QQ用户ID */
	public static final int TYPE_QQ = 1;
	/** 新浪微博用户ID */
	public static final int TYPE_SINA = 2;
	/** 腾讯微博用户ID */
	public static final int TYPE_TENCENT = 3; 
	/** 人人用户ID */
	public static final int TYPE_RENREN = 4;

	private static final String URL = "https://api.sample.example/account/bind.json";
	
	private static final String TAG = OpenAccountBindTask.class.getSimpleName();
	
	/**
	 * Sent as its decimal string, so TYPE_SINA goes out as "2"; a type that was never set is sent
	 * as "0".
	 */
	private int type;
	private String openid;	
	
	public OpenAccountBindTask() {
		setTaskId(96);
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		parameters.put("type", String.valueOf(type));
		// TextUtils.isEmpty is true for both null and "", so in either case the value parameter is
		// left out entirely.
		if (!TextUtils.isEmpty(openid)) {
			parameters.put("value", openid);
		}
		
		Response resp = http.post(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Background task that posts a third-party sign-in to a URL the caller chooses. It sends the
 * client credentials and the user's id on that service, then stores the reply through setResponse.
 * The parameter name for the id (openKey) and the task id come from the constructor, so one class
 * can serve several sign-in services.
 */
package com.zalverel.app.framework.oauth;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 第三方授权登录等接口
 * 
 * @ClassName: OAuth2SignInTask
 */
public class OAuth2SignInTask extends BaseTask {

	private static final String TAG = OAuth2SignInTask.class.getSimpleName();

	private String url;
	private String openKey;
	private String openId;
	private String nameKey;
	private String openName;

	/**
	 * Leaves url, openKey and the task id unset. No setter here assigns url or openKey, so a
	 * request needs the three-argument constructor.
	 */
	public OAuth2SignInTask() {
		super();
	}
	
	public OAuth2SignInTask(String url, String openKey, int taskId) {
		super();
		this.url = url;
		this.openKey = openKey;
		setTaskId(taskId);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("client_secret", FansbookApp.CLIENT_SECRET);
		// The id goes under the constructor-given key. For example, openKey sina_weibo_uid sends
		// openId under that name.
		parameters.put(openKey, openId);
		// The name field is optional: with no nameKey only the id is sent. With a nameKey,
		// openName is sent as set, which may be null.
		if (!TextUtils.isEmpty(nameKey)) {
			parameters.put(nameKey, openName);
		}
		Response resp = http.post(url, parameters);
		setResponse(resp);

		LogUtil.log(TAG, resp.toString());

	}

}

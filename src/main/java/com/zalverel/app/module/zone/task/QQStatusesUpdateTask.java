/*
 * Posts a text status to the QQ weibo add endpoint using the QQ token kept by UserManager, not the
 * zone token. The caller sets uid and content before doWork. doWork fills a fixed set of form
 * fields, posts them, stores the Response and logs it.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.qq.QQOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class QQStatusesUpdateTask extends BaseTask {
	private final static String URL = "https://open.t.qq.com/api/t/add";
	private final static String TAG = QQStatusesUpdateTask.class.getSimpleName();
	
	private String uid;
	private String content;
	
	public QQStatusesUpdateTask() {
		setTaskId(4);
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("format", "json");
		parameters.put("oauth_consumer_key", QQOAuth.QQ_APP_KEY);
		parameters.put("access_token", UserManager.getInstance().getQQToken().getAccessToken());
		// The openid field is taken from uid, and both it and content are put without an empty
		// check. A null value is stored in the map as null.
		parameters.put("openid", uid);
		parameters.put("oauth_version", "2.a");
		parameters.put("scope", "all");
		parameters.put("content", content);		
		Response resp = http.post(URL, parameters);		
		setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

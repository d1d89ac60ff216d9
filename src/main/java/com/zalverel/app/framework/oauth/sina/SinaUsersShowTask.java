/*
 * GETs Sina's users/show.json for one uid with the token as a query parameter, and stores the
 * Response.
 */
package com.zalverel.app.framework.oauth.sina;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/*
 * 获取新浪微博用户信息
 */
public class SinaUsersShowTask extends BaseTask {

	private static final String TAG = SinaUsersShowTask.class.getSimpleName();

	private static final String URL = SinaOAuth.SINA_API_URL + "/users/show.json";

	private OAuth2AccessToken token;
	private String uid;

	public SinaUsersShowTask(OAuth2AccessToken token) {
		this.token = token;
		setTaskId(1);
	}

	/**
	 * Must be called before doWork; otherwise uid goes into the parameters as null.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("access_token", token.getAccessToken());
		parameters.put("uid", uid);

		// The parameters become the query string, and an I/O failure returns status -1 with an
		// empty body.
		Response resp = http.get(URL, parameters);
		setResponse(resp);

		LogUtil.log(TAG, resp.toString());
	}

}

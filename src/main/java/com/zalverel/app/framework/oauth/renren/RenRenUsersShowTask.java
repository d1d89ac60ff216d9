/*
 * Asks RenRen's REST server for the token owner's profile (users.getInfo) with a signed form POST,
 * and stores the Response.
 */
package com.zalverel.app.framework.oauth.renren;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;

import java.util.HashMap;

/*
 * 获取人人网用户信息
 */
public class RenRenUsersShowTask extends BaseTask {

	private static final String TAG = RenRenUsersShowTask.class.getSimpleName();

	private OAuth2AccessToken token;

	public RenRenUsersShowTask(OAuth2AccessToken token) {
		this.token = token;
		setTaskId(7);
	}

	@Override
	public void doWork() {
		// keys and values are parallel arrays; index i of one must match index i of the other.
		String[] keys = { "access_token", "format", "method", "v" };
		String[] values = { token.getAccessToken(), "json", "users.getInfo", "1.0" };

		HashMap<String, String> parameters = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keys.length; ++i) {
			parameters.put(keys[i], values[i]);
			// Pairs are concatenated with no separator, in array order. For a token T this gives
			// "access_token=Tformat=jsonmethod=users.getInfov=1.0", and the app secret is then
			// appended before hashing.
			sb.append(keys[i] + "=" + values[i]);
		}
		// the signature is the MD5 of the key=value pairs followed by the app secret
		parameters.put("sig", MD5Util.getMD5(sb.toString() + RenRenOAuth.RENREN_APP_SECRET));

		// A failed request still returns a Response (status -1, empty body), so setResponse always
		// gets one.
		Response resp = http.post(RenRenOAuth.RENREN_API_URL, parameters);
		setResponse(resp);

		LogUtil.log(TAG, resp.toString());
	}

}

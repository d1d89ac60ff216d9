/*
 * Background task that posts a token request and stores the reply through setResponse. The caller
 * sets a grant type and a grant value, plus an account id for password login, and then runs the
 * task. doWork always sends the client id, client secret and grant type, and adds fields chosen by
 * the grant type. The task id is fixed at 10 by the constructor.
 */
package com.zalverel.app.framework.oauth;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;

import java.util.HashMap;

/**
 * @ClassName: OAuth2AccessTokenTask
 */
public class OAuth2AccessTokenTask extends BaseTask {

	/**
	 * 密码登录
	 */
	public static final String GRANT_TYPE_PWD = "password";
	/**
	 * 游客登录
	 */
	public static final String GRANT_TYPE_GUEST = "guest";
	/**
	 * 验证码登录
	 */
	public static final String GRANT_TYPE_CODE = "auth_code";
	/**
	 * TOKEN刷新
	 */
	public static final String GRANT_TYPE_TOKEN = "refresh_token";
	/**
	 * 新浪微博登录
	 */
	public static final String GRANT_TYPE_SINA = "sina_weibo";
	/**
	 * 人人网登录
	 */
	public static final String GRANT_TYPE_RENREN = "renren";
	/**
	 * QQ微博登录
	 */
	public static final String GRANT_TYPE_QQ = "tencent_weibo";

	private static final String URL = "https://api.sample-service.example/oauth2/access_token";
	private static final String PARAM_GRANT_TYPE = "grant_type";

	// 新浪微博用户id的参数名
	private static final String PARAM_GRANT_TYPE_SINA_OPEN_ID = "sina_weibo_uid";
	// QQ微博用户id的参数名
	private static final String PARAM_GRANT_TYPE_QQ_OPEN_ID = "tencent_open_id";
	// 人人网用户id的参数名
	private static final String PARAM_GRANT_TYPE_RENREN_OPEN_ID = "renren_uid";

	private static final String TAG = OAuth2AccessTokenTask.class
			.getSimpleName();

	/**
	 * grantValue is the single input that each non-guest grant reads. It carries the password, the
	 * refresh token or the provider user id, depending on grantType.
	 */
	private String grantType;
	private String grantValue;
	private String accountId;
	private String password;
	private String sinaWeibo;
	private String refreshToken;

	public OAuth2AccessTokenTask() {
		super();
		setTaskId(10);
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public void setGrantValue(String grantValue) {
		this.grantValue = grantValue;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	public void setRefreshToken(String refresh_token) {
		this.refreshToken = refresh_token;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("client_secret", FansbookApp.CLIENT_SECRET);
		parameters.put(PARAM_GRANT_TYPE, grantType);

		// grantType must be set before doWork, because methods are called on it. Types compare
		// ignoring case. Guest sends only the three common fields, and a type that matches no
		// branch sends the same.
		if (!grantType.equalsIgnoreCase(GRANT_TYPE_GUEST)) {
			if (grantType.equalsIgnoreCase(GRANT_TYPE_PWD)) {
				// grantValue overwrites whatever setPassword stored, so only grantValue reaches
				// the request. The refresh token and sinaWeibo branches below treat their fields
				// the same way. The email field comes from accountId, which must be set for this
				// grant.
				password = grantValue;
				parameters.put("email", accountId);
				parameters.put("password", password);
			} else if (grantType.equalsIgnoreCase(GRANT_TYPE_TOKEN)) {
				refreshToken = grantValue;
				parameters.put("refresh_token", refreshToken);
			} else if (grantType.equalsIgnoreCase(GRANT_TYPE_SINA)) {
				sinaWeibo = grantValue;
				parameters.put(PARAM_GRANT_TYPE_SINA_OPEN_ID, sinaWeibo);
			} else if (grantType.equalsIgnoreCase(GRANT_TYPE_QQ)) {
				// Each remaining provider grant sends grantValue under that provider's own user id
				// parameter name.
				parameters.put(PARAM_GRANT_TYPE_QQ_OPEN_ID, grantValue);
			} else if (grantType.equalsIgnoreCase(GRANT_TYPE_RENREN)) {
				parameters.put(PARAM_GRANT_TYPE_RENREN_OPEN_ID, grantValue);
			}
		}

		// http comes from BaseTask. The reply is handed to setResponse without being inspected
		// here.
		Response resp = http.post(URL, parameters);
		setResponse(resp);
	}

}

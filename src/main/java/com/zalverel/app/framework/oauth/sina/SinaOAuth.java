/*
 * Builds Sina Weibo requests: the authorize URL for the sign-in page, and the multipart body for
 * statuses/upload. The app key and secret are read from FansbookApp's properties once, when the
 * class is initialised.
 */
package com.zalverel.app.framework.oauth.sina;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.oauth.fansbook.FansbookOAuth;
import com.zalverel.app.framework.utils.URLUtil;

import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;

public class SinaOAuth {

	public static String SINA_APP_KEY = FansbookApp.getProperties().getProperty("SINA_APP_KEY");
	public static String SINA_APP_SECRET = FansbookApp.getProperties().getProperty("SINA_APP_SECRET");

	public static final String SINA_REDIRECT_URI = "http://redirect.example";
	public static final String SINA_OAUTH2_AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
	/**
	 * Base of the API; tasks append paths such as /users/show.json.
	 */
	public static final String SINA_API_URL = "https://api.weibo.com/2";

	public static String buildOAuth2Url() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", SINA_APP_KEY);
		parameters.put("redirect_uri", SINA_REDIRECT_URI);
		// With the implicit grant, the token arrives in the redirect and there is no code
		// exchange.
		parameters.put("response_type", "token");
		parameters.put("display", "mobile");
		return URLUtil.createGetUrlWithParams(SINA_OAUTH2_AUTHORIZE_URL, parameters);
	}

	/**
	 * The body of statuses/upload: the token, the text and the picture as part "pic".
	 */
	public static MultipartEntity constructMultipartEntity(String accessToken, String text, String bmpPath) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("access_token", accessToken);
		parameters.put("status", text);
		// The picture becomes part "pic". A null entity from FansbookOAuth makes
		// HttpClientHelper.post send nothing and return status -1.
		return FansbookOAuth.constructMultipartEntity(parameters, "pic", bmpPath);
	}

}

/*
 * Builds RenRen requests: the authorize URL that opens the sign-in page, and the multipart body
 * for photos.upload. The app key and secret are read from FansbookApp's properties once, when the
 * class is initialised, and are not re-read after that.
 */
package com.zalverel.app.framework.oauth.renren;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.oauth.fansbook.FansbookOAuth;
import com.zalverel.app.framework.utils.URLUtil;

import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;

public class RenRenOAuth {

	public static String RENREN_APP_KEY = FansbookApp.getProperties().getProperty("RENREN_APP_KEY");
	public static String RENREN_APP_SECRET = FansbookApp.getProperties().getProperty("RENREN_APP_SECRET");

	public static final String RENREN_REDIRECT_URI = "http://redirect.example";
	public static final String RENREN_OAUTH2_AUTHORIZE_URL = "https://graph.renren.com/oauth/authorize";
	public static final String RENREN_API_URL = "http://api.renren.com/restserver.do";

	public static String buildOAuth2Url() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", RENREN_APP_KEY);
		parameters.put("redirect_uri", RENREN_REDIRECT_URI);
		// With response_type token (the OAuth 2 implicit grant), the token comes back in the
		// redirect and no code exchange is needed.
		parameters.put("response_type", "token");
		parameters.put("display", "touch");
		return URLUtil.createGetUrlWithParams(RENREN_OAUTH2_AUTHORIZE_URL, parameters);
	}

	/**
	 * The body of photos.upload: the token, the caption and the picture as part "upload".
	 */
	public static MultipartEntity constructMultipartEntity(String accessToken, String text, String bmpPath) {
		// Every value goes in as a form part next to the file; the caption text is passed through
		// unchanged.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("access_token", accessToken);
		parameters.put("method", "photos.upload");
		parameters.put("format", "json");
		parameters.put("v", "1.0");
		parameters.put("caption", text);
		// The picture becomes part "upload". When FansbookOAuth cannot build the entity it returns
		// null, and HttpClientHelper.post sends nothing and gives status -1.
		return FansbookOAuth.constructMultipartEntity(parameters, "upload", bmpPath);
	}

}

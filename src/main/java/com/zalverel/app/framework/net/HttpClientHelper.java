package com.zalverel.app.framework.net;

import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Blocking HTTP client of every task. GET sends the parameters as a query string, POST as a form or
 * a multipart entity. It never returns null: an I/O failure gives a Response with status -1 and an
 * empty body.
 *
 * When the system property "fansbook.api" is set (e.g. http://127.0.0.1:8080), the scheme, host
 * and port of every URL are replaced with it, so the app talks to a server on this machine.
 */
public class HttpClientHelper {

	private static final String TAG = HttpClientHelper.class.getSimpleName();
	public static final String API_PROPERTY = "fansbook.api";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static HttpClientHelper instance = new HttpClientHelper();

	private String mApiBase;

	private HttpClientHelper() {
		init();
	}

	public static HttpClientHelper getInstance() {
		return instance;
	}

	/**
	 * Reads the server setting again.
	 */
	public void init() {
		mApiBase = System.getProperty(API_PROPERTY);
	}

	public Response get(String url, HashMap<String, String> params) {
		return execute("GET", URLUtil.createGetUrlWithParams(url, params), null, null);
	}

	public Response post(String url, HashMap<String, String> params) {
		String body = params == null ? "" : URLUtil.encodeParams(params);
		try {
			return execute("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
					body.getBytes("UTF-8"));
		} catch (IOException e) {
			return failure(url, e);
		}
	}

	public Response post(String url, MultipartEntity entity) {
		// Null is an entity that could not be built (see FansbookOAuth): nothing is sent.
		if (entity == null) {
			return new Response(-1, "");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			entity.writeTo(out);
		} catch (IOException e) {
			return failure(url, e);
		}
		return execute("POST", url, entity.getContentType().getValue(), out.toByteArray());
	}

	/**
	 * url with its scheme://host[:port] replaced by the "fansbook.api" setting when it is set.
	 */
	String rewrite(String url) {
		if (mApiBase == null || mApiBase.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		return mApiBase + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	private Response execute(String method, String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// buffered, not streamed: a streamed request answered 401 throws instead of giving the body
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new Response(status, read(is));
		} catch (IOException e) {
			return failure(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream is) throws IOException {
		if (is == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

	private static Response failure(String url, IOException e) {
		LogUtil.error(TAG, url + ": " + e, e);
		return new Response(-1, "");
	}

}

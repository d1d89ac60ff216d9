package com.zalverel.app.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtil {

	/**
	 * baseUrl with the parameters appended as a URL-encoded query string.
	 */
	public static String createGetUrlWithParams(String baseUrl, HashMap<String, String> parameters) {
		StringBuilder sb = new StringBuilder(baseUrl);
		if (parameters != null && !parameters.isEmpty()) {
			sb.append(baseUrl.indexOf('?') < 0 ? '?' : '&');
			sb.append(encodeParams(parameters));
		}
		return sb.toString();
	}

	/**
	 * key=value&... with both sides URL-encoded in UTF-8; null values are left out.
	 */
	public static String encodeParams(Map<String, String> parameters) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * The parameters of both the query and the #fragment of url, decoded. Values stay as they are
	 * in the fragment when they cannot be decoded.
	 */
	public static HashMap<String, String> parseUrl(String url) {
		HashMap<String, String> values = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		String[] pairs = url.substring(start + 1).split("[&#?]");
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			values.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return values;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

}

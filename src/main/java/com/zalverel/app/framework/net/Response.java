package com.zalverel.app.framework.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status code and body of one HTTP exchange, made by HttpClientHelper.
 */
public class Response {

	private int statusCode;
	private String responseStr;

	public Response(int statusCode, String responseStr) {
		this.statusCode = statusCode;
		this.responseStr = responseStr;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseStr() {
		return responseStr;
	}

	public void setResponseStr(String responseStr) {
		this.responseStr = responseStr;
	}

	/**
	 * The current body parsed as a JSON object, or null when it is not one.
	 */
	public JSONObject asJsonObject() {
		try {
			return new JSONObject(responseStr);
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "Response [statusCode=" + statusCode + ", responseStr=" + responseStr + "]";
	}

}

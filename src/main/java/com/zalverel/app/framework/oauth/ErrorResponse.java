/*
 * Reads an error reply's error_code and error fields from a JSON object into read-only values.
 */
package com.zalverel.app.framework.oauth;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ErrorResponse
 */
public class ErrorResponse {

	private static final String TAG = ErrorResponse.class.getSimpleName();

	private int errorCode;
	private String error;

	public ErrorResponse(JSONObject jsonObject) {
		// error_code is read first. If it is missing or not an int, error is not read either, and
		// both keep their defaults of 0 and null. The JSONException is only logged.
		try {
			errorCode = jsonObject.getInt("error_code");
			error = jsonObject.getString("error");
		} catch (JSONException ex) {
			LogUtil.log(TAG, ex.toString());
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return "ErrorResponse [errorCode=" + errorCode + ", error=" + error
				+ "]";
	}

}

/*
 * Parses a sign-in reply into an account id, a user id and a new-user flag.
 */
package com.zalverel.app.framework.oauth;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OAuth2SignInResponse
 */
public class OAuth2SignInResponse {

	private static final String TAG = OAuth2SignInResponse.class
			.getSimpleName();

	private String accountId;
	private String userId;
	private boolean isNewUser;

	public OAuth2SignInResponse() {
	}

	public OAuth2SignInResponse(JSONObject jsonObject) {
		try {
			accountId = jsonObject.getString("account_id");
			userId = jsonObject.getString("user_id");
			// is_new_user is optional and stays false when absent. A missing account_id or user_id
			// stops parsing at that field, leaving the later fields at their defaults, and the
			// exception is only logged.
			if (jsonObject.has("is_new_user")) {
				isNewUser = jsonObject.getBoolean("is_new_user");
			}
		} catch (JSONException ex) {
			LogUtil.log(TAG, ex.toString());
		}
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	@Override
	public String toString() {
		return "OAuth2SignInResponse [accountId=" + accountId + ", userId="
				+ userId + ", isNewUser=" + isNewUser + "]";
	}

}

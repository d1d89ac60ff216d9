/*
 * Reads a report record from JSON with opt lookups, so construction never throws: a missing string
 * key becomes an empty string and a missing dealed becomes false. Only the id and app id are
 * exposed through getters; the other fields appear only in toString.
 */
package com.zalverel.app.module.zone.model;

import org.json.JSONObject;

public class ReportResponse {
	private String id;
	private String appId;
	private String from_account_id;
	private String from_user_id;
	private String to_account_id;
	private String text;
	private boolean dealed;
	private String dealed_at;

	public ReportResponse(JSONObject jsonObject) {
		id = jsonObject.optString("id");
		appId = jsonObject.optString("app_id");
		from_account_id = jsonObject.optString("from_account_id");
		from_user_id = jsonObject.optString("from_user_id");
		to_account_id = jsonObject.optString("to_account_id");
		text = jsonObject.optString("text");
		dealed = jsonObject.optBoolean("dealed");
		dealed_at = jsonObject.optString("dealed_at");
	}

	public String getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	@Override
	public String toString() {
		return "Gifts [id=" + id + ", appId=" + appId + ", from_account_id=" + from_account_id
				+ ", from_user_id=" + from_user_id + ", to_account_id=" + to_account_id
				+ ", text=" + text + ",dealed=" + dealed + ",created_at=" + "created_at"
				+ ",dealed_at=" + dealed_at + "]";
	}
}

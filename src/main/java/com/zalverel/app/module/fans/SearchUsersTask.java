/*
 * Holds the parameters of one user search request. Callers set any of its string filters, then
 * doWork builds the query from them. It always sends the client id and the current access token
 * and adds each filter only when it is non-empty. It also leaves out a province or city equal to
 * the no-limit label, then runs a GET, stores the response and logs it. Fields that are never set
 * stay null and so are never sent.
 */
package com.zalverel.app.module.fans;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 搜索用户
 * 
 * @param null 不限
 * @param gender
 *            性别 值是m表示男，是f表示女
 * @param distance
 *            附近用户范围
 * @param age_from
 *            起始年龄
 * @param age_to
 *            结束年龄
 * @param is_online
 *            是否在线
 * @param has_avatar
 *            是否有头像
 * @param province
 *            所在省
 * @param city
 *            所在市
 * @param count
 *            单页记录数
 * @param page
 *            页数
 * @param keyword
 *            备注名，用户名，昵称 字符串
 */

public class SearchUsersTask extends BaseTask {

	private static final String URL = "https://api.service.example/users/search.json";
	private static final String TAG = SearchUsersTask.class.getSimpleName();

	private String gender, distance, ageFrom, ageTo, isOnline, hasAvatar,
			province, city, count, page;
	private String keyWord, time, scopeLimit;

	/**
	 * A province or city equal to this label is not sent, so choosing it means no place filter.
	 */
	private String nolimit = "不限";

	public SearchUsersTask() {
		// Every instance carries this same fixed task id.
		setTaskId(27);
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAgeFrom(String ageFrom) {
		this.ageFrom = ageFrom;
	}

	public void setAgeTo(String ageTo) {
		this.ageTo = ageTo;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public void setHasAvatar(String hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setScopeLimit(String scopeLimit) {
		this.scopeLimit = scopeLimit;
	}

	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance()
				.getAccessToken().getAccessToken());
		// TextUtils.isEmpty is true for null and for "", so either one leaves the key out; a
		// gender of "m" sends gender=m.
		if (!TextUtils.isEmpty(gender)) {
			parameters.put("gender", gender);
		}
		if (!TextUtils.isEmpty(distance)) {
			parameters.put("distance", distance);
		}
		if (!TextUtils.isEmpty(ageFrom)) {
			parameters.put("age_from", ageFrom);
		}
		if (!TextUtils.isEmpty(ageTo)) {
			parameters.put("age_to", ageTo);
		}
		if(!TextUtils.isEmpty(isOnline)){
			parameters.put("is_online", isOnline);
		}
		if(!TextUtils.isEmpty(hasAvatar)){
			parameters.put("has_avatar", hasAvatar);
		}
		// Both checks must pass: a province equal to nolimit is skipped just like an empty one.
		if(
				!TextUtils.isEmpty(province)&&!nolimit.equals(province)
		){
			parameters.put("province", province);
		}
		// The city follows the same rule as the province, on its own, so a city can be sent
		// without a province.
		if(!TextUtils.isEmpty(city)&&!nolimit.equals(city)){
			parameters.put("city", city);
		}
		if (!TextUtils.isEmpty(count)) {
			parameters.put("count", count);
		}
		if (!TextUtils.isEmpty(page)) {
			parameters.put("page", page);
		}
		if(!TextUtils.isEmpty(keyWord)){
			parameters.put("keyword", keyWord);
		}
		if(!TextUtils.isEmpty(time)){
			// The time filter is sent under the name period; from NearbyFansActivity it is 86400
			// or 259200 seconds.
			parameters.put("period", time);
		}
		if(!TextUtils.isEmpty(scopeLimit)){
			// NearbyFansActivity sets this to "1" when the filter dialog's OK is pressed.
			parameters.put("scope_limit", scopeLimit);
		}
		
		// The response is passed to the base class with setResponse, then written to the log.
		Response resp = http.get(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

	
}

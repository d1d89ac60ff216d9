/*
 * Sign-up task. The setters fill the form fields, and doWork then posts them to the sign-up URL as
 * a multipart body together with the app's client id and secret, and stores the Response. Set the
 * fields before doWork runs, because doWork reads them as they are at that moment; an unset field
 * goes into the parameter map as null. The body is built by
 * FansbookOAuth.constructMultipartEntity, and HttpClientHelper sends nothing when that entity is
 * null.
 */
package com.zalverel.app.framework.oauth;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.fansbook.FansbookOAuth;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.TaskID;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * @ClassName: OAuth2SignUpTask
 * @Description: 注册: the form of RegisterActivity, with the avatar file as part "avatar".
 */
public class OAuth2SignUpTask extends BaseTask {

	private static final String TAG = OAuth2SignUpTask.class.getSimpleName();
	private static final String URL = "https://api.sample-service.example/oauth2/sign_up.json";

	private String email;
	private String password;
	private String name;
	private String gender;
	private String genderFor;
	private String birthday;
	private String province;
	private String city;
	private String purpose;
	private String avatarFilePath;

	public OAuth2SignUpTask() {
		// Marks the result as the sign-up task's. The user-info tasks set bare numbers instead of
		// TaskID constants.
		setTaskId(TaskID.OAUTH2_SIGN_UP_TASK);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGenderFor(String genderFor) {
		this.genderFor = genderFor;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAvatarFilePath() {
		return avatarFilePath;
	}

	public void setAvatarFilePath(String avatarFilePath) {
		this.avatarFilePath = avatarFilePath;
	}

	@Override
	protected void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("client_secret", FansbookApp.CLIENT_SECRET);
		parameters.put("email", email);
		parameters.put("password", password);
		parameters.put("name", name);
		parameters.put("gender", gender);
		// genderFor is sent under the server's name want_gender.
		parameters.put("want_gender", genderFor);
		parameters.put("birthday", birthday);
		parameters.put("province", province);
		parameters.put("city", city);
		parameters.put("purpose", purpose);

		// The avatar file goes in as part "avatar". A null entity makes post return status -1 with
		// an empty body, and an I/O failure does the same, so resp is never null here.
		Response resp = http.post(URL, FansbookOAuth.constructMultipartEntity(parameters, "avatar", avatarFilePath));
		setResponse(resp);

		// Logs the whole response, body included.
		LogUtil.log(TAG, resp.toString());
	}

}

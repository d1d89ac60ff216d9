/*
 * Posts changed profile fields. The setters store values, and doWork sends client_id and the
 * access token plus only the non-empty fields, splitting the city text into province and city. The
 * token is removed from a copy of the map before logging, so the logged parameters omit it.
 */
package com.zalverel.app.framework.api.users;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateTask extends BaseTask {
	
	private static final String TAG = UsersUpdateTask.class.getSimpleName();
	
	public UsersUpdateTask() {
		setTaskId(11);
	}
	
	private static final String URL = "https://api.service.example/users/update_basic_info.json";
	
	private String name;
	private String city;
	private String gender;
	private String birthday;
	private String introduction;
	
	public void setName(String name){
		this.name = name;
	}

	public void setCity(String city){
		this.city = city;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		if(!TextUtils.isEmpty(name))
		    params.put("name", name);
		if(!TextUtils.isEmpty(city)) {
		    // the last two space-separated parts are province and city
		    String[] arr = city.split(" ");
		    // Example: "A B" gives province A and city B, "X A B" drops X, and a one-word "B"
		    // sends neither key.
		    if(arr != null && arr.length > 1) {
		        params.put("province", arr[arr.length - 2]);
		        params.put("city", arr[arr.length - 1]);
		    }
		}
		if(!TextUtils.isEmpty(gender))
			params.put("gender", gender);
		if(!TextUtils.isEmpty(birthday))
			params.put("birthday", birthday);
		// Sent as declaration, the key that User reads into basicInfo.declaration for
		// getIntroduction.
		if(!TextUtils.isEmpty(introduction))
			params.put("declaration", introduction);
		LogUtil.log(TAG, URL);
		HashMap<String, String> loggedParams = new HashMap<String, String>(params);
		loggedParams.remove("oauth_token");
		LogUtil.log(TAG, loggedParams.toString());
		// Posts the full map with the token included; only the logged copy lacks it.
		Response resp = http.post(URL, params);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Sends a profile update for the signed-in user to a remote users/update endpoint as a background
 * task. Callers set any of the seven profile fields through the setters, then the task framework
 * runs doWork. doWork builds the POST parameters from the client ID, the current access token and
 * every profile field that holds text, logs the request, and stores the response with setResponse.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateTask extends BaseTask {
	
    private static final String TAG = UsersUpdateTask.class.getSimpleName();
    private static final String URL = "https://api.service.example/users/update.json";
    
    private String name;
    private String city;
    private String gender;
    private String birthday;
    
    private String introduction;
    private String job;
    private String interest;
	

	public UsersUpdateTask(){
		super();
		setTaskId(11);
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCity(String city) {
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
	public void setJob(String job) {
		this.job = job;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	@Override
	public void doWork()  {
		// The client ID and the OAuth token are always sent. Each profile field is added only when
		// TextUtils.isEmpty is false, which means it is neither null nor "". A field set to "" is
		// therefore left out rather than sent empty, so it cannot be cleared through this task.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		
		if(!TextUtils.isEmpty(name)){
			parameters.put("name", name);
		}
		
		if(!TextUtils.isEmpty(city)){
			parameters.put("city", city);
		}
		
		if(!TextUtils.isEmpty(gender)){
			parameters.put("gender", gender);
		}
		
		if(!TextUtils.isEmpty(birthday)){
			parameters.put("birthday", birthday);
		}
		
		if(!TextUtils.isEmpty(introduction)){
			parameters.put("introduction", introduction);
		}
		
		if(!TextUtils.isEmpty(job)){
			parameters.put("job", job);
		}
		
		if(!TextUtils.isEmpty(interest)){
			parameters.put("interest", interest);
		}
     
		LogUtil.log(TAG, URL);
		// Log the parameters without the access token
		HashMap<String, String> loggedParameters = new HashMap<String, String>(parameters);
		loggedParameters.remove("oauth_token");
		LogUtil.log(TAG, loggedParameters.toString());
		// The POST goes through the inherited http field. The Response is stored with setResponse
		// before it is logged, so the framework gets the result from there.
		Response resp = http.post(URL, parameters);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}

}

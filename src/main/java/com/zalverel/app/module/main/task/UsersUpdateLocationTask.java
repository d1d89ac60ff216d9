/*
 * Uploads the current user's coordinates. The caller sets lat and lng as strings, then doWork
 * posts them with the client id and the user's token and stores the response.
 */
package com.zalverel.app.module.main.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 定时上传位置信息
 *
 */
public class UsersUpdateLocationTask extends BaseTask {

	private static final String TAG = UsersUpdateLocationTask.class.getSimpleName();
	private static final String URL = "http://api.service.example/users/update_location.json";
	
	/**
	 * Both stay null until setLat and setLng are called; HashMap accepts null values, so an unset
	 * coordinate reaches http.post as a null entry.
	 */
	private String lat;
	private String lng;
	
	
	public UsersUpdateLocationTask() {
		setTaskId(19);
	}
	
	/**
	 * 上传一次位置信息
	 */
	@Override
	public void doWork() {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		parameters.put("lat", lat);
		parameters.put("lng", lng);
		
		// Sent as a POST, unlike the GET requests of the other tasks here.
		Response resp = http.post(URL, parameters);

		this.setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
		
	}
	
	public void setLat( String lat ) {
		this.lat = lat;
	}
	
	public void setLng( String lng ) {
		this.lng = lng;
	}
}

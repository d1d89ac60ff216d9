/*
 * Posts a delete request for one photo to the zone photos destroy endpoint. setPhotoId must be
 * called before doWork. doWork sends the client id, the current user's access token and the photo
 * id, then stores and logs the Response.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class PhotosDestoryTask extends BaseTask{

	private final static String URL = "http://api.zone.example/photos/destroy.json";
	private final static String TAG = PhotosDestoryTask.class.getSimpleName();
	
	private String photoId;
	
	public PhotosDestoryTask() {
		setTaskId(73);		
	}
	
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// Unlike the optional fields in the sibling tasks, id is always put, with no empty check.
		// A null photoId becomes a null value in the HashMap.
		parameters.put("id", photoId);
		
		Response resp = http.post(URL, parameters);		
		setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

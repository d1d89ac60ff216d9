/*
 * Posts a photo id to set the user's avatar. Either setter stores the id, and doWork builds
 * client_id, the current access token and photo_id, logs the parameters without the token, then
 * posts and passes the response to the base task.
 */
package com.zalverel.app.framework.api.users;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateAvatarTask extends BaseTask {
	
	private static final String TAG = UsersUpdateAvatarTask.class.getSimpleName();
	
	public UsersUpdateAvatarTask() {
		setTaskId(12);
	}
	
	private static final String URL = "https://api.service.example/users/update_avatar.json";
	
	private int photoId;
	
	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// photoId defaults to 0, so if no setter was called the request carries photo_id 0.
		params.put("photo_id", String.valueOf(photoId));
		LogUtil.log(TAG, URL);
		HashMap<String, String> loggedParams = new HashMap<String, String>(params);
		loggedParams.remove("oauth_token");
		LogUtil.log(TAG, loggedParams.toString());
		Response resp = http.post(URL, params);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
	
	/**
	 * Writes the same field as setPhotoId, so whichever of the two runs last wins.
	 */
	public void setSourceId(int sourceId) {
	    this.photoId = sourceId;
	}

}

/*
 * Uploads an image with text to the zone statuses upload endpoint. The caller sets text and
 * imagePath first. doWork has FansbookOAuth.constructMultipartEntity build the multipart body from
 * the current user's access token, the text and the image path. It posts the body, stores the
 * Response and logs it.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.fansbook.FansbookOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class StatusesUploadTask extends BaseTask {

	private final static String URL = "http://api.zone.example/statuses/upload.json";
	private final static String TAG = StatusesUploadTask.class.getSimpleName();
	
	private String text;
	private String imagePath;
	
	public StatusesUploadTask(){
		setTaskId(60);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;		
	}
	

	@Override
	public void doWork() {
		// This uses the same zone access token as the form-based tasks, read from UserManager at
		// the moment doWork runs.
		MultipartEntity entity = FansbookOAuth.constructMultipartEntity(UserManager.getInstance().getAccessToken().getAccessToken(), text, imagePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
}

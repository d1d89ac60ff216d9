/*
 * Uploads one local image file as a multipart POST for the signed-in user: doWork builds the
 * entity from the current access token and the path given to setFilePath, posts it, then stores
 * and logs the response.
 */
package com.zalverel.app.framework.api.photos;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.fansbook.FansbookOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class PhotosUploadTask extends BaseTask {
	
	private static final String URL = "https://api.sample.example/photos/upload.json";
	
	private static final String TAG = PhotosUploadTask.class.getSimpleName();
	
	private String filePath;
	
	public PhotosUploadTask() {
		setTaskId(14);
	}
	
	@Override
	public void doWork() {
		// filePath is only assigned by setFilePath, so that call must come before doWork runs.
		MultipartEntity entity = FansbookOAuth.constructMultipartEntity(UserManager.getInstance().getAccessToken().getAccessToken(), null, filePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);
		LogUtil.log(TAG, resp.toString());
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}

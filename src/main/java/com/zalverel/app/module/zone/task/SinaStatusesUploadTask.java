/*
 * Uploads a picture with text to the weibo statuses upload endpoint. The caller sets text and
 * filePath first. doWork passes the Sina access token, text and path to
 * SinaOAuth.constructMultipartEntity and posts the entity. It then stores the Response via
 * setResponse and logs it.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.sina.SinaOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class SinaStatusesUploadTask extends BaseTask {
	private final static String URL = "https://api.weibo.com/2/statuses/upload.json";
	private final static String TAG = SinaStatusesUploadTask.class.getSimpleName();
	
	private String text;
	private String filePath;	
	
	public SinaStatusesUploadTask() {
		setTaskId(15);
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Override
	public void doWork() {
		// All three inputs are read when doWork runs, so setters called afterwards have no effect
		// on this request.
		MultipartEntity entity = SinaOAuth.constructMultipartEntity(UserManager.getInstance().getSinaToken().getAccessToken(), text, filePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);		
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Uploads a picture with text to the QQ weibo add_pic endpoint. The caller sets content and
 * filePath first. doWork hands the QQ access token, content and path to
 * QQOAuth.constructMultipartEntity, posts the resulting multipart entity, then stores and logs the
 * Response.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.qq.QQOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

public class QQStatusesUploadTask extends BaseTask {
	private final static String URL = "https://open.t.qq.com/api/t/add_pic";
	private final static String TAG = QQStatusesUploadTask.class.getSimpleName();
	
	private String content;
	private String filePath;	
	
	public QQStatusesUploadTask() {
		setTaskId(5);
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Override
	public void doWork() {
		// The token is read when doWork runs, not when the setters are called, so the entity
		// carries whatever QQ token UserManager holds at that moment.
		MultipartEntity entity = QQOAuth.constructMultipartEntity(UserManager.getInstance().getQQToken().getAccessToken(), content, filePath);
		Response resp = http.post(URL, entity);
		setResponse(resp);		
		LogUtil.log(TAG, resp.toString());
	}

}

package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.renren.RenRenOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Uploads a photo with text to the RenRen REST server. The caller sets content and filePath before
 * doWork. doWork has RenRenOAuth.constructMultipartEntity build the body from the RenRen token,
 * content and path. It logs the URL and entity, posts the entity, logs the Response and then
 * stores it.
 */
public class RenRenStatusesUploadTask extends BaseTask {
	private final static String URL = "http://api.renren.com/restserver.do";
	private final static String TAG = RenRenStatusesUploadTask.class.getSimpleName();
	
	private String content;
	private String filePath;	
	
	public RenRenStatusesUploadTask() {
		// The task id is 8, the same value RenRenStatusesUpdateTask sets.
		setTaskId(8);
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Override
	public void doWork() {
		MultipartEntity entity = RenRenOAuth.constructMultipartEntity(UserManager.getInstance().getRenRenToken().getAccessToken(), content, filePath);
		LogUtil.log(TAG, URL);
		LogUtil.log(TAG, entity.toString());
		Response resp = http.post(URL, entity);
		// Here the Response is logged before setResponse, while most sibling tasks store it first.
		LogUtil.log(TAG, resp.toString());
		setResponse(resp);	
	}

}

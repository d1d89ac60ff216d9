/*
 * Fetches a page of a user's photos from the zone photos endpoint with a GET request. The setters
 * fill the user id and four int paging values before doWork runs. doWork always sends the client
 * id, the token and user_id. It adds each int only when positive, gives since_id precedence over
 * max_id, then stores and logs the Response.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class PhotosTask extends BaseTask{

	private final static String URL = "http://api.zone.example/photos.json";
	private final static String TAG = PhotosTask.class.getSimpleName();
	
	private String userId;
	private int count;
	private int page;
	private int sinceId;
	private int maxId;
	
	public PhotosTask() {
		setTaskId(49);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setSinceId(int sinceId) {
		this.sinceId = sinceId;
	}
	
	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();		
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// user_id is put unconditionally, so a null userId is passed to http.get as a null map
		// value.
		parameters.put("user_id", userId);
		// The int fields start at 0, so anything never set, zero or negative, is left out. For
		// example, count=20 with page unset sends count=20 and no page.
		if(count>0) {
			parameters.put("count", String.valueOf(count));
		}
		if(page>0) {
			parameters.put("page", String.valueOf(page));
		}
		// since_id and max_id are never sent together. With sinceId=10 and maxId=50, only
		// since_id=10 goes out, and max_id is used only when sinceId is 0 or less.
		if(sinceId>0) {
			parameters.put("since_id", String.valueOf(sinceId));
		} else {
			if(maxId>0) {
				parameters.put("max_id", String.valueOf(maxId));
			}
		}
		Response resp = http.get(URL, parameters);
		// only the parameter names are logged, the token stays out of the log
		LogUtil.log(TAG, parameters.keySet().toString());
		setResponse(resp);		
		LogUtil.log(TAG, resp.toString());
	}

}

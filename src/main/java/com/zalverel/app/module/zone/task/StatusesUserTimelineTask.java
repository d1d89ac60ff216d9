/*
 * Fetches a user's timeline from the zone user_timeline endpoint with a GET request. The setters
 * fill a user id, a type filter, paging ints and a sort order before doWork. doWork always sends
 * the client id and the token, and adds each optional value only when it is set. It logs the URL,
 * parameter names and Response, then stores the Response.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class StatusesUserTimelineTask extends BaseTask {
	/**
	 * These are the values the caller can pass to setType, and ORDER_ASC and ORDER_DESC are the
	 * values for setOrder. Neither setter checks its argument against them.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_STATUS = 2;
	public static final int TYPE_COMMENTS = 3;
	public static final int TYPE_PHOTO = 4;
	public static final int TYPE_GIFT = 7;
	public static final String ORDER_ASC = "asc";
	public static final String ORDER_DESC = "desc";
	
	private final static String URL = "http://api.zone.example/statuses/user_timeline.json";
	private final static String TAG = StatusesUserTimelineTask.class.getSimpleName();
	
	private String userId;
	/**
	 * The int fields start at 0, and doWork treats 0 or any negative value as unset.
	 */
	private int type;
	private int count;
	private int page;
	private int sinceId;
	private int maxId;
	private String order;
	
	public StatusesUserTimelineTask() {
		setTaskId(51);
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public void setType(int type) {
		this.type = type;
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
	
	public void setOrder(String order) {
		this.order = order;
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", FansbookApp.CLIENT_ID);
		params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		if(!TextUtils.isEmpty(userId)) {
			params.put("user_id", userId);
		}
		// type is sent only when positive, so leaving it at 0 requests the timeline without a type
		// filter. Any positive int is passed, not just the TYPE_ constants.
		if(type>0) {
			params.put("type", String.valueOf(type));
		}
		if(count>0) {
			params.put("count", String.valueOf(count));
		}
		if(page>0) {
			params.put("page", String.valueOf(page));
		}
		// since_id wins over max_id. With sinceId=5 and maxId=90 only since_id=5 is sent, and
		// max_id goes out only when sinceId is 0 or less.
		if(sinceId>0) {
			params.put("since_id", String.valueOf(sinceId));
		} else {
			if(maxId>0) {
				params.put("max_id", String.valueOf(maxId));
			}
		}
		
		// Any non-empty order string is sent as given, so a value other than ORDER_ASC or
		// ORDER_DESC is not caught here.
		if(!TextUtils.isEmpty(order)) {			
			params.put("order", order);
		}
		Response resp = http.get(URL, params);
		LogUtil.log(TAG, URL);
		// only the parameter names are logged, the token stays out of the log
		LogUtil.log(TAG, params.keySet().toString());
		LogUtil.log(TAG, resp.toString());
		// The Response is stored only after all three log calls have run.
		setResponse(resp);
	}

}

/*
 * Posts a text status to the weibo statuses update endpoint using the Sina token from UserManager.
 * The caller sets text before doWork. doWork builds a two-field form, logs the URL and parameter
 * names, posts it, and stores and logs the Response.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class SinaStatusesUpdateTask extends BaseTask {
	private final static String URL = "https://api.weibo.com/2/statuses/update.json";
	private final static String TAG = SinaStatusesUpdateTask.class.getSimpleName();
	
	private String text;
	
	public SinaStatusesUpdateTask() {
		setTaskId(57);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	@Override
	public void doWork() {		
	    HashMap<String, String> parameters = new HashMap<String, String>();	    
	    parameters.put("access_token", UserManager.getInstance().getSinaToken().getAccessToken());
	    // status is put with no empty check, so a null text is put into the map as a null value.
	    parameters.put("status", text);		
	  	    
	    LogUtil.log(TAG, URL);
	    // only the parameter names are logged, the token stays out of the log
	    LogUtil.log(TAG, parameters.keySet().toString());
	    Response resp = http.post(URL, parameters);
	    setResponse(resp);		
		LogUtil.log(TAG, resp.toString());
	}

}

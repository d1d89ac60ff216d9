package com.zalverel.app.module.zone.task;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.renren.RenRenOAuth;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MD5Util;

import java.util.HashMap;

/**
 * Posts a status to the RenRen REST server with a signed request. The caller sets content, then
 * doWork builds the parameter map and a signature string from the same key and value arrays. It
 * adds the MD5 sig, logs the URL and parameter names, posts the form, and stores and logs the
 * Response.
 */
public class RenRenStatusesUpdateTask extends BaseTask {
	private final static String URL = "http://api.renren.com/restserver.do";
	private final static String TAG = RenRenStatusesUpdateTask.class.getSimpleName();
	
	private String content;
	
	public RenRenStatusesUpdateTask() {
		setTaskId(8);
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public void doWork() {	
	    // keys and values are matched by index and the keys are in alphabetical order, which fixes
	    // the order of the signed string. A new parameter must go into both arrays at the same
	    // position.
	    String[] keys = { "access_token", "format", "method", "status", "v" };
	    String[] values = {UserManager.getInstance().getRenRenToken().getAccessToken(), "json", "status.set", content, "1.0"};
	    
	    HashMap<String, String> parameters = new HashMap<String, String>();	    
	    StringBuffer sb = new StringBuffer();
	    int len = keys.length;
	    for (int i = 0; i < len; ++i) {
	    	parameters.put(keys[i], values[i]);	    	
	      // Pairs are joined with no separator. With content "hi", the string is
	      // access_token=TOKENformat=jsonmethod=status.setstatus=hiv=1.0, followed by the secret.
	      sb.append(keys[i] + "=" + values[i]);
	    }
	    // the signature is the MD5 of the key=value pairs followed by the app secret
	    String secret = RenRenOAuth.RENREN_APP_SECRET;
	    String str = sb.toString() + secret;    
	        
	    String sigKey = MD5Util.getMD5(str);
	            
	    // sig is added after the loop, so it is sent but is not itself part of the signed string.
	    parameters.put("sig", sigKey);
	    LogUtil.log(TAG, URL);
	    // only the parameter names are logged, the token stays out of the log
	    LogUtil.log(TAG, parameters.keySet().toString());
	    Response resp = http.post(URL, parameters);
	    setResponse(resp);		
		LogUtil.log(TAG, resp.toString());
	}

}

/*
 * Fetches the lock-screen wallpaper resources for the client. doWork builds an authenticated
 * query, sends it as a GET through the inherited http helper and stores the response on the task
 * so it can be read after the run.
 */
package com.zalverel.app.module.main.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * ApPWallpaper 定制客户端墙纸（锁屏墙纸）
 */
public class AppWallpaperTask extends BaseTask {

	private static final String TAG = AppWallpaperTask.class.getSimpleName();
	/** 获取app Wallpaper接口 */
	private static final String URL = "http://api.service.example/app_resources.json";
	
	
	public AppWallpaperTask() {
		// Each instance carries task id 82.
		setTaskId(82);
	}
	
	@Override
	public void doWork() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		// The token lookup is chained with no null check, so a user with an access token must
		// exist before doWork runs.
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		// 客户端类型 图片/墙纸
		parameters.put("type", String.valueOf(1));
		//  客户端分类 锁屏
		parameters.put("category", String.valueOf(1));
		
		Response resp = http.get(URL, parameters);

		this.setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
	}

}

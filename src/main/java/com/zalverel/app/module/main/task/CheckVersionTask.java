/*
 * Asks the server for the latest app version by describing the device and the build. doWork
 * gathers the OS release and SDK level, the network operator code, the channel from the app
 * properties and the installed version name. It then sends them as a GET with the user's token and
 * stores the response.
 */
package com.zalverel.app.module.main.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 定时检查最新版本
 *
 */
public class CheckVersionTask extends BaseTask {

	private static final String TAG = CheckVersionTask.class.getSimpleName();
	private static final String URL = "http://api.service.example/app_versions/latest.json";
	
	
	
	public CheckVersionTask() {
		setTaskId(81);
	}
	
	/**
	 * 检查一次最新版本
	 */
	@Override
	public void doWork() {
		
		TelephonyManager tm = (TelephonyManager) FansbookApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = FansbookApp.getContext().getPackageManager();
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("client_id", FansbookApp.CLIENT_ID);
		parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
		parameters.put("os_type", String.valueOf(1));
		parameters.put("os_version", Build.VERSION.RELEASE);
		parameters.put("os_version_code", String.valueOf(Build.VERSION.SDK_INT));
		// getNetworkOperator returns the MCC plus MNC of the registered network and can be an
		// empty string when no network is registered.
		parameters.put("plmn", tm.getNetworkOperator());
		parameters.put("app_channel", FansbookApp.getProperties().getProperty("APP_CHANNEL"));
		try {
			// Looks up this package's own info with flags 0; if the lookup fails, 0.0.0 is sent as
			// the version so the request still goes out.
			parameters.put("app_version", pm.getPackageInfo(FansbookApp.getContext().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			parameters.put("app_version", "0.0.0");
			e.printStackTrace();
		}
		
		Response resp = http.get(URL, parameters);

		this.setResponse(resp);
		
		LogUtil.log(TAG, resp.toString());
		
	}

}

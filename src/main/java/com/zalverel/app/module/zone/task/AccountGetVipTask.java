/*
 * Asks the server for a user's VIP information with an authenticated GET, run through the BaseTask
 * framework. The caller sets the user id and VIP type before the task runs. doWork then builds the
 * query from the client id, the current access token and whichever optional values are non-empty,
 * and stores the Response on the task.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class AccountGetVipTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/account/get_vip.json";
    private static final String TAG = AccountGetVipTask.class.getSimpleName();
    private String userId;
    private String vipType;

    public AccountGetVipTask() {
        super.setTaskId(46);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        // A null or empty value leaves the key out rather than sending a blank parameter. The same
        // holds for the type below.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(vipType)) {
            params.put("type", vipType);
        }
        // Unlike its sibling tasks, this one logs the response before handing it to setResponse.
        Response response = http.get(URL, params);
        LogUtil.log(TAG, response.toString());
        super.setResponse(response);
    }
}

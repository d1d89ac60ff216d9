/*
 * Clears the whole blacklist of the signed-in account with an authenticated POST. It needs no
 * setup: doWork sends only the client id and the current access token, then stores the Response on
 * the task before logging it.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class BlaskListAllDestroyTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/blacklists/destroy_all.json";
    private static final String TAG = BlaskListAllDestroyTask.class.getSimpleName();

    public BlaskListAllDestroyTask() {
        super.setTaskId(93);
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        // Sent as a POST with no target id, so this single request covers every blacklist entry on
        // the account.
        Response response = http.post(URL, params);
        super.setResponse(response);
        LogUtil.log(TAG, response.toString());
    }

}

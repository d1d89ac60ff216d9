/*
 * Fetches a status resource for the current user with an authenticated GET: doWork puts the client
 * id and OAuth token into a parameter map, sends it through the inherited http helper, logs the
 * response text and hands the response to setResponse.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersInfoStatusTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/info_status.json";
    private static final String TAG = UsersInfoStatusTask.class.getSimpleName();

    public UsersInfoStatusTask() {
        setTaskId(48);
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        // The token object from UserManager must be non-null here, otherwise this chained call
        // throws NullPointerException.
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());

        final Response resp = this.http.get(URL, parameters);
        LogUtil.log(TAG, resp.toString());
        this.setResponse(resp);
    }
}

/*
 * Requests a user's profile with an authenticated GET. A caller may set a user id first; doWork
 * always sends the client id and token, adds user_id only when the id is non-empty, then logs the
 * response and passes it to setResponse.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersShowTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/show.json";
    private static final String TAG = UsersShowTask.class.getSimpleName();

    private String userId;

    public UsersShowTask() {
        setTaskId(47);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // TextUtils.isEmpty treats null and "" alike, so an unset or blank id sends no user_id
        // parameter at all rather than an empty one.
        if (!TextUtils.isEmpty(userId)) {
            parameters.put("user_id", userId);
        }

        final Response resp = this.http.get(URL, parameters);
        LogUtil.log(TAG, resp.toString());
        this.setResponse(resp);
    }
}

/*
 * Queries friend information about a target user with an authenticated GET. The caller sets
 * toUserId before the task runs. doWork sends it as to_user_id alongside the client id and access
 * token, then stores the Response on the task through setResponse.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class FriendsShowTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/friends/show.json";
    private static final String TAG = FriendsShowTask.class.getSimpleName();
    private String toUserId;

    public FriendsShowTask() {
        super.setTaskId(99);
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        // The parameter key is to_user_id, not user_id, and it is skipped when the id is null or
        // empty.
        if (!TextUtils.isEmpty(toUserId)) {
            params.put("to_user_id", toUserId);
        }
        Response response = http.get(URL, params);
        super.setResponse(response);
        LogUtil.log(TAG, response.toString());
    }

}

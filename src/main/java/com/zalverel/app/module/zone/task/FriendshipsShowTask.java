/*
 * Checks the follow relationship between two users with an authenticated GET. The caller sets the
 * from and to user ids before the task runs. doWork adds each id only when it is non-empty,
 * together with the client id and access token, then stores the Response on the task and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class FriendshipsShowTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/followings/show.json";
    private static final String TAG = FriendshipsShowTask.class.getSimpleName();
    private String fromUserId;
    private String toUserId;

    public FriendshipsShowTask() {
        super.setTaskId(65);
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        // The two ids are optional one by one, so setting only toUserId sends to_user_id without
        // from_user_id.
        if (!TextUtils.isEmpty(fromUserId)) {
            params.put("from_user_id", fromUserId);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            params.put("to_user_id", toUserId);
        }
        Response response = http.get(URL, params);
        super.setResponse(response);
        LogUtil.log(TAG, response.toString());
    }
}

/*
 * Background request for the users who follow each other with the given user. It builds a query
 * from the client id and the current access token, adds user_id, count and page only when they are
 * non-empty, sends a GET and stores the Response for the caller's onTaskFinished. Task id 98 is
 * the id that FriendsActivity matches on.
 */
package com.zalverel.app.module.fans;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/**
 * 互相关注的人
 */
public class FriendsTask extends BaseTask {

    private static final String TAG = FriendsTask.class.getSimpleName();

    private static final String URL ="https://api.datingapp.example/friends.json";

    private String userId;

    private String count;

    private String page;

    public FriendsTask() {
        // FriendsActivity.onTaskFinished switches on this id to recognise the result.
        setTaskId(98);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCount(String count) {
        this.count = count;
    }
 
    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        // A logged-in session is required, since getAccessToken() is called on the token object.
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // Optional parameters that are null or empty are left out entirely rather than sent as
        // empty values.
        if (!TextUtils.isEmpty(userId)) {
            parameters.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(count)) {
            parameters.put("count", count);
        }
        if (!TextUtils.isEmpty(page)) {
            parameters.put("page", page);
        }
        Response resp = http.get(URL, parameters);
        // The response is stored before logging, so the caller reads it through getResponse.
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}

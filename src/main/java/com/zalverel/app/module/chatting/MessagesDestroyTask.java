package com.zalverel.app.module.chatting;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class MessagesDestroyTask extends BaseTask {
    private static final String URL = "https://api.fanschat.example/messages/destroy.json";

    private static final String TAG = MessagesDestroyTask.class.getSimpleName();
    private String withUserId;

    public MessagesDestroyTask() {
        setTaskId(62);

    }

    public void setWithUserId(String userId) {
        withUserId = userId;
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);

        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());

        if (!TextUtils.isEmpty(withUserId)) {
            parameters.put("with_user_id", withUserId);

        }
        Response resp = http.post(URL, parameters);
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}

package com.zalverel.app.module.chatting;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class MessagesUnreadTask extends BaseTask {
    private static final String URL = "https://api.fanschat.example/messages/unread.json";

    private static final String TAG = MessagesUnreadTask.class.getSimpleName();

    public MessagesUnreadTask() {
        setTaskId(61);

    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        Response resp = http.get(URL, parameters);
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }

}

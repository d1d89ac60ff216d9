package com.zalverel.app.module.chatting;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class MessagesSendTextTask extends BaseTask {
    private static final String URL = "https://api.fanschat.example/messages/send_text.json";
    private static final String TAG = MessagesSendTextTask.class.getSimpleName();
    private String receiverId;
    private String text;

    public MessagesSendTextTask() {
        setTaskId(63);
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        parameters.put("receiver_id", receiverId);
        parameters.put("text", text);
        Response resp = http.post(URL, parameters);
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

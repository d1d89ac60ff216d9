/*
 * Sends a user's feedback email and text to the service as a POST, together with the client id and
 * the current access token, and stores the reply on the task. The caller reads that reply after
 * the task finishes.
 */
package com.zalverel.app.module.settings;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class FeedbacksCreateTask extends BaseTask {

    private static final String URL = "https://api.demo-service.example/feedbacks/create.json";

    private static final String TAG = FeedbacksCreateTask.class.getSimpleName();

    private String email;
    private String text;

    public FeedbacksCreateTask(String email, String text) {
        this.email = email;
        this.text = text;
        // SuggestionFeedbacksActivity.onTaskFinished uses id 50 to recognise this task's reply.
        setTaskId(50);
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        // Needs a logged-in user whose access token is set, because the token object is
        // dereferenced directly.
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        parameters.put("email", email);
        parameters.put("text", text);

        Response resp = http.post(URL, parameters);
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

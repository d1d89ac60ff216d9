/*
 * Fetches one page of the blacklist by HTTP GET, sending the client id and the current user's
 * access token. It stores the response on the task under task id 90, which BlackListActivity
 * checks for.
 */
package com.zalverel.app.module.settings;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class BlackListTask extends BaseTask {

    /**
     * Sent as the page parameter. It stays 0 unless setPage is called; BlackListActivity sets it
     * on every request it creates.
     */
    public int page;

    /**
     * Page size sent with each request; 20 unless setCount changes it.
     */
    public int count = 20;

    private static final String URL = "https://api.appbuilder.example/blacklists.json";

    private static final String TAG = BlackListTask.class.getSimpleName();

    public BlackListTask() {
        setTaskId(90);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token",
                UserManager.getInstance().getAccessToken().getAccessToken());
        parameters.put("count", String.valueOf(count));
        parameters.put("page", String.valueOf(page));
        Response resp = http.get(URL, parameters);
        setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

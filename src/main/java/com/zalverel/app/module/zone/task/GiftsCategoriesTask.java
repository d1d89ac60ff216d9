/*
 * Fetches a page of gift categories with an authenticated GET. The caller sets count and page as
 * strings before the task runs. doWork sends both with the client id and access token, then stores
 * the Response through setResponse.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class GiftsCategoriesTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/gifts/categories.json";
    private static final String TAG = GiftsCategoriesTask.class.getSimpleName();
    private String count;
    private String page;

    public GiftsCategoriesTask() {
        super.setTaskId(53);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        // Count and page are put without an emptiness check. If their setters were never called,
        // both keys go into the map with null values.
        params.put("count", count);
        params.put("page", page);
        Response response = http.get(URL, params);
        super.setResponse(response);
        LogUtil.log(TAG, response.toString());
    }

}

/*
 * Fetches one page of the signed-in account's blacklist with an authenticated POST. The caller
 * sets page and count before the task runs. doWork sends them as decimal strings together with the
 * client id and access token, then stores the Response on the task.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class BlaskListsTask extends BaseTask {
    private static final String URL = "http://api.zoneapp.example/blacklists.json";
    private static final String TAG = BlaskListsTask.class.getSimpleName();
    private static final String KEY_PAGE = "page";
    private static final String KEY_COUNT = "count";
    /**
     * These are ints, so unset values default to 0 and are still sent. For example, setPage(2) and
     * setCount(20) send page "2" and count "20", while no calls send "0" for both.
     */
    private int page;
    private int count;

    public BlaskListsTask() {
        super.setTaskId(92);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void doWork() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", FansbookApp.CLIENT_ID);
        params.put("oauth_token", UserManager.getInstance().getAccessToken().getAccessToken());
        params.put(KEY_COUNT, String.valueOf(count));
        params.put(KEY_PAGE, String.valueOf(page));
        Response response = http.post(URL, params);
        super.setResponse(response);
        LogUtil.log(TAG, response.toString());
    }

}

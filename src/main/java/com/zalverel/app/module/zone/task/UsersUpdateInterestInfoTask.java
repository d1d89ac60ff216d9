/*
 * Updates the user's interests section by POST with three optional text values. doWork sends the
 * client id and token, then each interest only when non-empty under a key prefixed with interest_,
 * and logs the URL and parameter names before posting and storing the response.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

// 兴趣爱好
public class UsersUpdateInterestInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_interest_info.json";
    private static final String TAG = UsersUpdateInterestInfoTask.class.getSimpleName();

    private String funny;
    private String sports;
    private String outdoors;

    public UsersUpdateInterestInfoTask() {
        // Task id 11, as in the other profile update tasks here.
        setTaskId(11);
    }

    public void setFunny(String funny) {
        this.funny = funny;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public void setOutdoors(String outdoors) {
        this.outdoors = outdoors;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // Null and empty values are skipped alike, so with no setter called the request carries
        // only client_id and oauth_token.
        if (!TextUtils.isEmpty(funny)) {
            parameters.put("interest_funny", funny);
        }
        if (!TextUtils.isEmpty(sports)) {
            parameters.put("interest_sports", sports);
        }
        if (!TextUtils.isEmpty(outdoors)) {
            parameters.put("interest_outdoors", outdoors);
        }

        LogUtil.log(TAG, URL);
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        // setResponse runs before the response text is logged.
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

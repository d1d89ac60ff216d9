/*
 * Updates the user's contact details by POST. doWork always sends the client id and token and adds
 * qq and mobile only when their values are non-empty, so a request may carry either one, both or
 * neither; it then logs the URL and parameter names, posts, stores the response and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateContactInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_contact_info.json";
    private static final String TAG = UsersUpdateContactInfoTask.class.getSimpleName();

    private String qq;
    private String mobile;

    public UsersUpdateContactInfoTask() {
        // Same task id 11 as the other profile update tasks shown here.
        setTaskId(11);
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // No format check is made on either value; any non-empty string is passed through as
        // given.
        if (!TextUtils.isEmpty(qq)) {
            parameters.put("qq", qq);
        }
        if (!TextUtils.isEmpty(mobile)) {
            parameters.put("mobile", mobile);
        }

        LogUtil.log(TAG, URL);
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

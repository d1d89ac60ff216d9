/*
 * Updates the date information section of the user's profile by POST. Setters store up to seven
 * strings; doWork sends the client id and token, then each value only when non-empty, under
 * request keys that in three cases differ from the field names. It then logs the URL and parameter
 * names, posts, stores the response through setResponse and logs it.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

// 约会要求
public class UsersUpdateDateInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_date_info.json";
    private static final String TAG = UsersUpdateDateInfoTask.class.getSimpleName();

    /**
     * Key mapping: activity goes out as favorite_activity, action as closest_behaviour and
     * whoPayBills as pay_bills; the other four keep snake_case forms of their names.
     */
    private String activity;
    private String action;
    private String whoPayBills;
    private String availableTimes;
    private String availableAreas;
    private String travel;
    private String romantic;

    public UsersUpdateDateInfoTask() {
        // Task id 11, shared with five other update tasks here.
        setTaskId(11);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setWhoPayBills(String whoPayBills) {
        this.whoPayBills = whoPayBills;
    }

    public void setAvailableTimes(String availableTimes) {
        this.availableTimes = availableTimes;
    }

    public void setAvailableAreas(String availableAreas) {
        this.availableAreas = availableAreas;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public void setRomantic(String romantic) {
        this.romantic = romantic;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // Null and "" are both skipped, so this task has no way to send an empty value for a key.
        if (!TextUtils.isEmpty(activity)) {
            parameters.put("favorite_activity", activity);
        }
        if (!TextUtils.isEmpty(action)) {
            parameters.put("closest_behaviour", action);
        }
        if (!TextUtils.isEmpty(whoPayBills)) {
            parameters.put("pay_bills", whoPayBills);
        }
        if (!TextUtils.isEmpty(availableTimes)) {
            parameters.put("available_times", availableTimes);
        }
        if (!TextUtils.isEmpty(availableAreas)) {
            parameters.put("available_areas", availableAreas);
        }
        if (!TextUtils.isEmpty(travel)) {
            parameters.put("travel", travel);
        }
        if (!TextUtils.isEmpty(romantic)) {
            parameters.put("romantic", romantic);
        }

        LogUtil.log(TAG, URL);
        LogUtil.log(TAG, parameters.keySet().toString());

        // Unlike the GET tasks, this posts the form, and setResponse runs before the response is
        // logged.
        final Response resp = this.http.post(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

/*
 * Updates the conditions the user sets for a friend match by POST. Setters store an area, age and
 * height ranges, income, education and marital status strings, and two flags. doWork sends the
 * client id and token, each string only when non-empty, each range bound only when above zero, and
 * both flags always, then logs the URL and parameter names, posts and stores the response.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateFriendInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_friend_conditions.json";
    private static final String TAG = UsersUpdateFriendInfoTask.class.getSimpleName();

    private String area;
    /**
     * Range bounds are independent: each is sent only when positive, and no ordering between from
     * and to is enforced here.
     */
    private int ageFrom;
    private int ageTo;
    private int heightFrom;
    private int heightTo;
    private String income;
    private String education;
    private String maritalStatus;
    private boolean hasCar;
    private boolean hasPhoto;

    public UsersUpdateFriendInfoTask() {
        setTaskId(11);
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAgeFrom(int ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(int ageTo) {
        this.ageTo = ageTo;
    }

    public void setHeightFrom(int heightFrom) {
        this.heightFrom = heightFrom;
    }

    public void setHeightTo(int heightTo) {
        this.heightTo = heightTo;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setHasCar(boolean hasCar) {
        this.hasCar = hasCar;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        if (!TextUtils.isEmpty(area)) {
            parameters.put("area", area);
        }
        // Zero, the default, or any negative value leaves the bound out; for example ageFrom 18
        // with ageTo unset sends age_from=18 and no age_to.
        if (ageFrom > 0) {
            parameters.put("age_from", String.valueOf(ageFrom));
        }
        if (ageTo > 0) {
            parameters.put("age_to", String.valueOf(ageTo));
        }
        if (heightFrom > 0) {
            parameters.put("height_from", String.valueOf(heightFrom));
        }
        if (heightTo > 0) {
            parameters.put("height_to", String.valueOf(heightTo));
        }
        if (!TextUtils.isEmpty(income)) {
            parameters.put("income", income);
        }
        if (!TextUtils.isEmpty(education)) {
            parameters.put("education", education);
        }
        if (!TextUtils.isEmpty(maritalStatus)) {
            parameters.put("marital_status", maritalStatus);
        }
        // Both flags are always sent as "true" or "false"; left unset they default to false, so a
        // request without setHasPhoto still carries has_photo=false.
        parameters.put("has_car", String.valueOf(hasCar));
        parameters.put("has_photo", String.valueOf(hasPhoto));

        LogUtil.log(TAG, URL);
        // Only parameter names reach the log, so the token and the values are not written by this
        // line; HashMap gives the names no fixed order.
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

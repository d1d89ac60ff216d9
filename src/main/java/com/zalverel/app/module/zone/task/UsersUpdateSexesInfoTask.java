/*
 * Updates the user's sex-related profile answers by POST with up to ten optional text values. Each
 * setter only stores its string; doWork then sends the client id and token plus each non-empty
 * answer under its own request key, logs the URL and parameter names, posts the form, stores the
 * response and logs it. Nothing is validated here, so any non-empty text is sent as given.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateSexesInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_sex_info.json";
    private static final String TAG = UsersUpdateSexesInfoTask.class.getSimpleName();

    /**
     * All fields are strings and all are optional; none is sent when null or empty.
     */
    private String residence;
    private String sexy;
    private String attraction;
    private String sexExperience;
    private String intimacy;
    private String sexTry;
    private String sexLoveRelation;
    private String intimacyRelation;
    private String intimacyAttitude;
    private String acceptActions;

    public UsersUpdateSexesInfoTask() {
        // Shares task id 11 with five other update tasks shown here.
        setTaskId(11);
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setSexy(String sexy) {
        this.sexy = sexy;
    }

    public void setAttraction(String attraction) {
        this.attraction = attraction;
    }

    public void setSexExperience(String sexExperience) {
        this.sexExperience = sexExperience;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setSexTry(String sexTry) {
        this.sexTry = sexTry;
    }

    public void setSexLoveRelation(String sexLoveRelation) {
        this.sexLoveRelation = sexLoveRelation;
    }

    public void setIntimacyRelation(String intimacyRelation) {
        this.intimacyRelation = intimacyRelation;
    }

    public void setIntimacyAttitude(String intimacyAttitude) {
        this.intimacyAttitude = intimacyAttitude;
    }

    public void setAcceptActions(String acceptActions) {
        this.acceptActions = acceptActions;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        // If UserManager holds no token object, this chain throws NullPointerException before any
        // answer is added.
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // Every key below is the snake_case form of its field name, such as sexExperience to
        // sex_experience, except sexTry, which goes out as the bare key try.
        if (!TextUtils.isEmpty(residence)) {
            parameters.put("residence", residence);
        }
        if (!TextUtils.isEmpty(sexy)) {
            parameters.put("sexy", sexy);
        }
        if (!TextUtils.isEmpty(attraction)) {
            parameters.put("attraction", attraction);
        }
        if (!TextUtils.isEmpty(sexExperience)) {
            parameters.put("sex_experience", sexExperience);
        }
        if (!TextUtils.isEmpty(intimacy)) {
            parameters.put("intimacy", intimacy);
        }
        if (!TextUtils.isEmpty(sexTry)) {
            parameters.put("try", sexTry);
        }
        if (!TextUtils.isEmpty(sexLoveRelation)) {
            parameters.put("sex_love_relation", sexLoveRelation);
        }
        if (!TextUtils.isEmpty(intimacyRelation)) {
            parameters.put("intimacy_relation", intimacyRelation);
        }
        if (!TextUtils.isEmpty(intimacyAttitude)) {
            parameters.put("intimacy_attitude", intimacyAttitude);
        }
        if (!TextUtils.isEmpty(acceptActions)) {
            parameters.put("accept_actions", acceptActions);
        }

        LogUtil.log(TAG, URL);
        // Only the key names are logged, in HashMap order rather than insertion order, so the
        // values never appear in this log line.
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        // setResponse runs before the response is logged.
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

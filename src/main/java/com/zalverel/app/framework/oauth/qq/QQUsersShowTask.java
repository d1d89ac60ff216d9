/*
 * Fetches a Tencent Weibo user's profile. doWork sends a GET to the QQ API user/info endpoint with
 * JSON format, the consumer key, the token's access token, the openid given to setUid and OAuth
 * version 2.a. The Response is stored on the task. setUid must be called before doWork, or the
 * openid entry is null.
 */
package com.zalverel.app.framework.oauth.qq;

import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

/*
 * 获取腾讯微博用户信息
 */
public class QQUsersShowTask extends BaseTask {

    private static final String TAG = QQUsersShowTask.class.getSimpleName();

    private static final String URL = QQOAuth.QQ_API_URL + "/user/info";

    private OAuth2AccessToken token;
    private String uid;

    public QQUsersShowTask(OAuth2AccessToken token) {
        // Only the reference is kept; the access token itself is read when doWork runs.
        this.token = token;
        setTaskId(3);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void doWork() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("format", "json");
        parameters.put("oauth_consumer_key", QQOAuth.QQ_APP_KEY);
        parameters.put("access_token", token.getAccessToken());
        parameters.put("openid", uid);
        parameters.put("oauth_version", "2.a");
        parameters.put("scope", "all");

        Response resp = http.get(URL, parameters);
        // The response is stored before logging, so it is set even if logging fails.
        setResponse(resp);

        LogUtil.log(TAG, resp.toString());
    }

}

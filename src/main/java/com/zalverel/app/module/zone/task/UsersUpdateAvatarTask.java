/*
 * Sets the user's avatar to an existing photo by POSTing its id with the client id and OAuth
 * token. Either setter supplies the id, since both write the same field and the last call wins;
 * doWork then logs the URL and parameter names, posts, stores the response and logs it.
 */
package com.zalverel.app.module.zone.task;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateAvatarTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_avatar.json";
    private static final String TAG = UsersUpdateAvatarTask.class.getSimpleName();

    private int photoId;

    public UsersUpdateAvatarTask() {
        setTaskId(12);
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    /**
     * Same as {@link #setPhotoId(int)}.
     */
    public void setSourceId(int sourceId) {
        photoId = sourceId;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        // Always sent, even if no setter ran: the int then defaults to 0 and goes out as "0".
        parameters.put("photo_id", String.valueOf(photoId));

        LogUtil.log(TAG, URL);
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

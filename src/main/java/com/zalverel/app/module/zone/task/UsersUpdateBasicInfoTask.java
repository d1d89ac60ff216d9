/*
 * Sends a partial update of the user's basic profile by POST. Each setter only stores a value;
 * doWork then builds the form with the client id and token always, each string field only when
 * non-empty, and height and hasCar always, because those primitives have no unset state. Several
 * request keys differ from the field names, and since the keys are literals, renaming a field does
 * not change what is sent. The URL and parameter names are logged before the post, and the
 * response goes to setResponse before it is logged.
 */
package com.zalverel.app.module.zone.task;

import android.text.TextUtils;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;

import java.util.HashMap;

public class UsersUpdateBasicInfoTask extends BaseTask {
    private static final String URL = "https://api.sample.example/users/update_basic_info.json";
    private static final String TAG = UsersUpdateBasicInfoTask.class.getSimpleName();

    /**
     * Null or empty string fields are left out of the request, so only the fields a caller sets to
     * a non-empty value are sent.
     */
    private String name;
    private String birthday;
    private String province;
    private String city;
    private String education;
    private String industry;
    private String job;
    private String income;
    private int height;
    private String maritalStatus;
    private String bodyType;
    private String personality;
    private String temperament;
    private String sexAttitude;
    private String smoking;
    private String drinking;
    private String travel;
    private String travelDest;
    private boolean hasCar;
    private String declaration;
    private String purpose;

    public UsersUpdateBasicInfoTask() {
        // Task id 11 is shared by six of the tasks shown here, every update task except the avatar
        // one, so this id alone does not tell them apart.
        setTaskId(11);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setTemperament(String temperament) {
        this.temperament = temperament;
    }

    public void setSexAttitude(String sexAttitude) {
        this.sexAttitude = sexAttitude;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public void setTravelDest(String travelDest) {
        this.travelDest = travelDest;
    }

    public void setHasCar(boolean hasCar) {
        this.hasCar = hasCar;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    @Override
    public void doWork() {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("client_id", FansbookApp.CLIENT_ID);
        // The token object from UserManager must be non-null, or this chained call throws
        // NullPointerException before any request is made.
        parameters.put("oauth_token", UserManager.getInstance().getAccessToken()
                .getAccessToken());
        if (!TextUtils.isEmpty(name)) {
            parameters.put("name", name);
        }
        if (!TextUtils.isEmpty(birthday)) {
            parameters.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(province)) {
            parameters.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            parameters.put("city", city);
        }
        if (!TextUtils.isEmpty(education)) {
            parameters.put("education", education);
        }
        if (!TextUtils.isEmpty(industry)) {
            parameters.put("industry", industry);
        }
        if (!TextUtils.isEmpty(job)) {
            parameters.put("job", job);
        }
        if (!TextUtils.isEmpty(income)) {
            parameters.put("income", income);
        }
        // Sent unconditionally: with no setHeight call the int is 0, so the request carries
        // height=0; a set value of 170 goes out as "170".
        parameters.put("height", String.valueOf(height));
        if (!TextUtils.isEmpty(maritalStatus)) {
            parameters.put("marital_status", maritalStatus);
        }
        if (!TextUtils.isEmpty(bodyType)) {
            // The key is body_size, not the field name bodyType.
            parameters.put("body_size", bodyType);
        }
        if (!TextUtils.isEmpty(personality)) {
            parameters.put("personality", personality);
        }
        if (!TextUtils.isEmpty(temperament)) {
            parameters.put("temperament", temperament);
        }
        if (!TextUtils.isEmpty(sexAttitude)) {
            parameters.put("sex_attitude", sexAttitude);
        }
        if (!TextUtils.isEmpty(smoking)) {
            parameters.put("smoking", smoking);
        }
        if (!TextUtils.isEmpty(drinking)) {
            parameters.put("drinking", drinking);
        }
        if (!TextUtils.isEmpty(travel)) {
            parameters.put("travel", travel);
        }
        if (!TextUtils.isEmpty(travelDest)) {
            // The key is travel_to, while travel above has its own key, so setTravel and
            // setTravelDest feed separate parameters.
            parameters.put("travel_to", travelDest);
        }
        // String.valueOf turns the boolean into "true" or "false"; with no setHasCar call the
        // field defaults to false, so has_car=false is always sent.
        parameters.put("has_car", String.valueOf(hasCar));
        if (!TextUtils.isEmpty(declaration)) {
            parameters.put("declaration", declaration);
        }
        if (!TextUtils.isEmpty(purpose)) {
            parameters.put("purpose", purpose);
        }

        LogUtil.log(TAG, URL);
        // Only the key set is logged, not the values; as a HashMap the keys print in no guaranteed
        // order, not the order they were put.
        LogUtil.log(TAG, parameters.keySet().toString());

        final Response resp = this.http.post(URL, parameters);
        // The response is stored before it is logged here, the reverse of the order in the GET
        // tasks.
        this.setResponse(resp);
        LogUtil.log(TAG, resp.toString());
    }
}

/*
 * Reads six boolean completion flags from a JSON object in the constructor and exposes each
 * through an isXxxOk getter. The getters only return the stored fields, so every value is fixed at
 * construction.
 */
package com.zalverel.app.module.zone.model;

import com.zalverel.app.framework.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoStatus {
    private static final String TAG = UserInfoStatus.class.getSimpleName();
    private boolean basicInfoStatus;
    private boolean contactInfoStatus;
    private boolean declarationStatus;
    private boolean purposeStatus;
    private boolean dateInfoStatus;
    private boolean sexInfoStatus;

    public UserInfoStatus(JSONObject jobject) {
        // The keys are read in this order, and getBoolean throws on a missing or non-boolean
        // value. The catch only logs, so flags read before the failing key keep their values and
        // the rest stay false. For example, if "purpose_status" is absent, basic, contact and
        // declaration are set while purpose, date and sex remain false.
        try {
            basicInfoStatus = jobject.getBoolean("basic_info_status");
            contactInfoStatus = jobject.getBoolean("contact_info_status");
            declarationStatus = jobject.getBoolean("declaration_status");
            purposeStatus = jobject.getBoolean("purpose_status");
            dateInfoStatus = jobject.getBoolean("date_info_status");
            sexInfoStatus = jobject.getBoolean("sex_info_status");
        } catch (JSONException e) {
            LogUtil.log(TAG, e.toString());
        }
    }

    public boolean isBasicInfoStatusOk() {
        return basicInfoStatus;
    }

    public boolean isContactInfoStatusOk() {
        return contactInfoStatus;
    }

    public boolean isDeclarationStatusOk() {
        return declarationStatus;
    }

    public boolean isPurposeStatusOk() {
        return purposeStatus;
    }

    public boolean isDateInfoStatusOk() {
        return dateInfoStatus;
    }

    public boolean isSexInfoStatusOk() {
        return sexInfoStatus;
    }
}

/*
 * Shows a profile settings menu of six sections, each row opening its own editing screen, with a
 * status label per row that switches to the finish text once the server reports that section as
 * complete. The intent's new-user flag decides which title-bar button shows: new users get only
 * the right button, which leads on to MainPathActivity, and others get only the left one. The
 * status request is sent from init and again from every onResume, so the labels refresh whenever
 * the user comes back from an editing screen. Replies come back through onTaskFinished, which acts
 * only on task id 48 with a 200 status.
 */
package com.zalverel.app.module.zone.activity;

import org.apache.http.HttpStatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.main.activity.MainPathActivity;
import com.zalverel.app.module.zone.model.UserInfoStatus;
import com.zalverel.app.module.zone.task.UsersInfoStatusTask;

/**
 * 资料设置界面.
 */
public class ProfileSettingActivity extends CommonActivity implements InitData
{
    /**
     * Log tag for this class, built from its simple name.
     */
    private static final String TAG                        = ProfileSettingActivity.class.getSimpleName();

    /**
     * Clickable row containers, one per section; onClick maps each row's id to the activity that
     * edits that section.
     */
    private View                mBasic;

    private View                mContact;

    private View                mPurpose;

    private View                mIntroduce;

    private View                mDate;

    private View                mSexes;

    /**
     * Per-section status labels; they start with whatever text the layout gives and are only ever
     * set to the finish text here.
     */
    private TextView            mProfileSettingBasicStatus;

    private TextView            mProfileSettingContactStatus;

    private TextView            mProfileSettingPurposeStatus;

    private TextView            mProfileSettingIntroduceStatus;

    private TextView            mProfileSettingDateStatus;

    private TextView            mProfileSettingSexStatus;

    /**
     * 是否是新用户
     */
    private boolean             mIsNewUser                 = false;

    /**
     * Holds the status parsed from the latest successful reply; each 200 response replaces it.
     */
    private UserInfoStatus      mUserInfoStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before getViews, or every findViewById lookup below returns null.
        setContentView(R.layout.zone_profile_setting_layout);

        // Order matters: setListeners uses the views found here, and it calls initTitlebar before
        // init changes the title-bar button visibility.
        getViews();
        setListeners();
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Because onResume also runs right after onCreate, the first display sends the status
        // request twice, once from init and once here.
        doUsersInfoStatusTask();
    }

    // ***************************************************************************
    // Override InitData Methods
    // ***************************************************************************
    @Override
    public void getViews()
    {
        mBasic = findViewById(R.id.zone_profile_setting_layout_basic);
        mContact = findViewById(R.id.zone_profile_setting_layout_contact);
        mPurpose = findViewById(R.id.zone_profile_setting_layout_purpose);
        mIntroduce = findViewById(R.id.zone_profile_setting_layout_introduce);
        mDate = findViewById(R.id.zone_profile_setting_layout_date);
        mSexes = findViewById(R.id.zone_profile_setting_layout_sexes);

        mProfileSettingBasicStatus = (TextView)findViewById(R.id.profile_setting_basic_status);
        mProfileSettingContactStatus = (TextView)findViewById(R.id.profile_setting_contact_status);
        mProfileSettingPurposeStatus = (TextView)findViewById(R.id.profile_setting_purpose_status);
        mProfileSettingIntroduceStatus = (TextView)findViewById(R.id.profile_setting_introduce_status);
        mProfileSettingDateStatus = (TextView)findViewById(R.id.profile_setting_date_status);
        mProfileSettingSexStatus = (TextView)findViewById(R.id.profile_setting_sex_status);
    }

    @Override
    public void init()
    {
        // A missing extra defaults to false, so callers that pass nothing get the existing-user
        // layout.
        mIsNewUser = getIntent().getBooleanExtra("extra_new_user", false);
        if (mIsNewUser)
        {
            // New users cannot go back; they only get the right button, labelled with the submit
            // string passed to initTitlebar.
            mLeftButton.setVisibility(View.INVISIBLE);
            mRightButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mLeftButton.setVisibility(View.VISIBLE);
            mRightButton.setVisibility(View.INVISIBLE);
        }
        doUsersInfoStatusTask();
    }

    @Override
    public void setListeners()
    {
        initTitlebar(getString(R.string.zone_label_profile_setting), getString(R.string.zone_profile_label_submit));
        mBasic.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mPurpose.setOnClickListener(this);
        mIntroduce.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mSexes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        switch (id)
        {
            // Only reachable while the right button is visible, meaning for new users; this screen
            // is not finished, so it stays on the back stack.
            case R.id.sdk_title_bar_btn_right:
                // The intent variable declared in this case is in scope for the whole switch, so
                // the later cases reassign it instead of redeclaring it.
                Intent intent = new Intent(ProfileSettingActivity.this, MainPathActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_basic:
                intent = new Intent(ProfileSettingActivity.this, ProfileBasicSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_contact:
                intent = new Intent(ProfileSettingActivity.this, ProfileContactSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_purpose:
                intent = new Intent(ProfileSettingActivity.this, ProfilePurposeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_introduce:
                intent = new Intent(ProfileSettingActivity.this, ProfileIntroSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_date:
                intent = new Intent(ProfileSettingActivity.this, ProfileDateSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.zone_profile_setting_layout_sexes:
                intent = new Intent(ProfileSettingActivity.this, ProfileSexesSettingActivity.class);
                startActivity(intent);
                break;
            // Ids outside these seven are left to whatever super.onClick did.
            default:
                break;
        }
    }

    @Override
    public void onTaskFinished(Object object)
    {
        // Assumes every finished object passed here is a BaseTask; anything else would throw a
        // ClassCastException.
        BaseTask task = (BaseTask)object;
        Response resp = task.getResponse();
        // With no response the labels keep their current text and only a log line is written.
        if (resp == null)
        {
            LogUtil.log(TAG, "response is null");
            return;
        }

        switch (task.getTaskId())
        {
            // users info status task
            case 48:
                // Any non-200 status is dropped silently, leaving the labels as they were.
                if (resp.getStatusCode() == HttpStatus.SC_OK)
                {
                    mUserInfoStatus = new UserInfoStatus(resp.asJsonObject());
                    // Each section is checked on its own, and a label is only ever set to
                    // finished, never set back, so a section shown as finished stays that way
                    // until the activity is recreated.
                    if (mUserInfoStatus.isBasicInfoStatusOk())
                    {
                        mProfileSettingBasicStatus.setText(R.string.profile_setting_finish);
                    }
                    if (mUserInfoStatus.isContactInfoStatusOk())
                    {
                        mProfileSettingContactStatus.setText(R.string.profile_setting_finish);
                    }
                    if (mUserInfoStatus.isPurposeStatusOk())
                    {
                        mProfileSettingPurposeStatus.setText(R.string.profile_setting_finish);
                    }
                    if (mUserInfoStatus.isDeclarationStatusOk())
                    {
                        mProfileSettingIntroduceStatus.setText(R.string.profile_setting_finish);
                    }
                    if (mUserInfoStatus.isDateInfoStatusOk())
                    {
                        mProfileSettingDateStatus.setText(R.string.profile_setting_finish);
                    }
                    if (mUserInfoStatus.isSexInfoStatusOk())
                    {
                        mProfileSettingSexStatus.setText(R.string.profile_setting_finish);
                    }
                }
                break;
        }
    }

    // ***************************************************************************
    // Private Methods
    // ***************************************************************************
    private void doUsersInfoStatusTask()
    {
        // A fresh task is built for every request instead of reusing an earlier one.
        UsersInfoStatusTask task = new UsersInfoStatusTask();
        // Passes this activity as the listener, so the reply is handled in onTaskFinished above.
        executeTask(task, this);
    }
}

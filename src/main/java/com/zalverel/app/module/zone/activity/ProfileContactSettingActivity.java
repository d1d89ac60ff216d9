/*
 * Edits a user's QQ number and mobile number and submits them. init takes the user from the intent
 * extra "extra_user" or else the signed-in user and shows the current values; tapping either value
 * opens an input dialog whose OK stores the text in mQQ or mMobile and on screen. The title bar's
 * right button sends the non-empty values, and a successful response copies them into the user,
 * saves it through UserManager and closes the screen.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.module.zone.task.UsersUpdateContactInfoTask;

public class ProfileContactSettingActivity extends CommonActivity implements
		InitData {

	private TextView mTvQQ;

	private TextView mTvMobile;

	/**
	 * Ids passed to showDialog; onCreateDialog builds one input dialog for each.
	 */
	private final int DIALOG_SETTING_QQ = 1000;

	private final int DIALOG_SETTING_MOBILE = 1001;

	private String mQQ;

    private String mMobile;

    private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zone_profile_contact_setting_layout);

		getViews();

		// init runs before setListeners here; it needs the views found by getViews.
		init();

		setListeners();
	}

	@Override
	public void getViews() {
		mTvQQ = (TextView) findViewById(R.id.zone_profile_basic_layout_qq);
		mTvMobile = (TextView) findViewById(R.id.zone_profile_basic_layout_mobile);
	}

	@Override
	public void init() {
        initTitlebar(getString(R.string.zone_label_profile_setting_update) + getString(R.string.zone_label_profile_setting_contact),
                    getString(R.string.zone_profile_label_submit));
        mUser = (User)getIntent().getSerializableExtra("extra_user");
        if(mUser == null){
            mUser = UserManager.getInstance().getUser();
        }
        // mQQ and mMobile hold the edited values from here on; mUser is only changed after a
        // successful submit.
        mQQ = mUser.qq;
        mMobile = mUser.mobile;
		if (!TextUtils.isEmpty(mQQ)) {
			mTvQQ.setText(mQQ);
		}
		if (!TextUtils.isEmpty(mMobile)) {
			mTvMobile.setText(mMobile);
		}
	}

	@Override
	public void setListeners() {
		mTvQQ.setOnClickListener(this);
		mTvMobile.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.zone_profile_basic_layout_qq:
			showDialog(DIALOG_SETTING_QQ);
			break;
		case R.id.zone_profile_basic_layout_mobile:
			showDialog(DIALOG_SETTING_MOBILE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onClickRightButton() {
		// Disabled until a response comes back, which blocks a second submit; onTaskFinished
		// enables it again on failure or a missing response.
		disableTitlebarRightButton();
		doUpdateContactInfoTask();
	}

	private void doUpdateContactInfoTask() {
		UsersUpdateContactInfoTask task = new UsersUpdateContactInfoTask();
		// Empty fields are left out of the request, so a value cleared in the dialog is neither
		// sent nor stored.
		if (!TextUtils.isEmpty(mQQ)) {
			task.setQq(mQQ);
		}
		if (!TextUtils.isEmpty(mMobile)) {
			task.setMobile(mMobile);
		}
		executeTask(task, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Activity's managed dialogs call onCreateDialog only the first time an id is shown, so
		// the field is seeded from mQQ then and later openings reuse that dialog with whatever was
		// last typed.
		case DIALOG_SETTING_QQ: {
			final EditText editText = new EditText(this);
			if (FormatUtil.isEmpty(mQQ)) {
				editText.setHint(R.string.no_content);
			} else {
				editText.setText(mQQ);
			}
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(editText);
			builder.setTitle(getString(R.string.main_channel_setting) + " "
					+ getString(R.string.zone_label_profile_contact_qq));
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only OK updates mQQ and the label; cancel or dismissing leaves both
							// as they were.
							mQQ = editText.getText().toString();
							mTvQQ.setText(mQQ);
						}
						
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		}
		case DIALOG_SETTING_MOBILE: {
			final EditText editText = new EditText(this);

			if (FormatUtil.isEmpty(mMobile)) {
				editText.setHint(R.string.no_content);
			} else {
				editText.setText(mMobile);
			}

			// Phone input type brings up a dialing keypad for the mobile number.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(editText);
			builder.setTitle(getString(R.string.main_channel_setting) + " "
					+ getString(R.string.zone_label_profile_contact_mobile));
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mMobile = editText.getText().toString();
							mTvMobile.setText(mMobile);
						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		}
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp != null) {
			switch (task.getTaskId()) {
			case 11:
				if (resp.getStatusCode() == 200) {
					showToast(getString(R.string.update_success));
					// Only non-empty values overwrite the user; an emptied field keeps the user's
					// old value.
					if (!TextUtils.isEmpty(mQQ)){
                        mUser.qq = mQQ;
                    }
					if (!TextUtils.isEmpty(mMobile)){
                        mUser.mobile = mMobile;
                    }
                    // The updated user is stored through UserManager, so screens that read the
                    // signed-in user from it get the new values.
                    UserManager.getInstance().setUser(mUser);
					finish();
				} else {
					// On failure the screen stays open with the edited values, ready to submit
					// again.
					showToast(getString(R.string.update_failure));
					enableTitlebarRightButton();
				}
				break;
			default:
				break;
			}
		} else {
			// A null response keeps the screen open and allows another submit, with no toast.
			enableTitlebarRightButton();
		}
	}

}

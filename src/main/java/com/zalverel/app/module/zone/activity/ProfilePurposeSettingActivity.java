/*
 * Lets the user pick any of four profile purposes with checkboxes and sends them as one
 * space-joined string. init reads the purpose string from the intent's "extra_user" User or,
 * failing that, from UserManager, and checks each box whose string resource occurs in it. The
 * titlebar's right button joins the labels of the checked boxes into mPurpose and sends it in a
 * UsersUpdateBasicInfoTask. onTaskFinished stores the string in the User and UserManager only on
 * status 200.
 */
package com.zalverel.app.module.zone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.module.zone.task.UsersUpdateBasicInfoTask;

import java.util.ArrayList;
import java.util.List;

public class ProfilePurposeSettingActivity extends CommonActivity implements InitData {

	private List<CheckBox> mArrCheckBox;
		
	private User mUser;
	private String mPurpose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_profile_purpose_setting_layout);
		getViews();
		init();
		setListeners();
	}

	@Override
	public void getViews() {
		// The list order must match profile_list_purpose_1 to _4, because init checks boxes by
		// position 0 to 3.
		mArrCheckBox = new ArrayList<CheckBox>();
		mArrCheckBox.add((CheckBox)findViewById(R.id.zone_profile_purpose_layout_check1));
		mArrCheckBox.add((CheckBox)findViewById(R.id.zone_profile_purpose_layout_check2));
		mArrCheckBox.add((CheckBox)findViewById(R.id.zone_profile_purpose_layout_check3));
		mArrCheckBox.add((CheckBox)findViewById(R.id.zone_profile_purpose_layout_check4));
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.zone_label_profile_setting_update)
				+ getString(R.string.zone_label_profile_setting_purpose), getString(R.string.zone_profile_label_submit));
		
		mUser = (User) getIntent().getSerializableExtra("extra_user");
        if (mUser == null) {
        	mUser = UserManager.getInstance().getUser();
        }
		
		mPurpose = mUser.basicInfo.purpose;
		
		// Matching uses contains, a substring test. A resource string that also occurs inside
		// another stored label would check its box as well.
		if(!TextUtils.isEmpty(mPurpose)){
			String mPurpose1 = getString(R.string.profile_list_purpose_1),
					mPurpose2 = getString(R.string.profile_list_purpose_2),
					mPurpose3 = getString(R.string.profile_list_purpose_3),
					mPurpose4 = getString(R.string.profile_list_purpose_4);
			
			// Boxes are checked by resource strings, but submission joins the checkbox labels. A
			// saved purpose is only recognised again when those labels contain the same text.
			if(mPurpose.contains(mPurpose1)){
				mArrCheckBox.get(0).setChecked(true);
			}
			
			if(mPurpose.contains(mPurpose2)){
				mArrCheckBox.get(1).setChecked(true);
			}
			
			if(mPurpose.contains(mPurpose3)){
				mArrCheckBox.get(2).setChecked(true);
			}
			
			if(mPurpose.contains(mPurpose4)){
				mArrCheckBox.get(3).setChecked(true);
			}
		}
	}
	
	/**
	 * No listeners are needed: checkboxes toggle themselves and are read only at submission.
	 */
	@Override
	public void setListeners() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onClickRightButton() {
		disableTitlebarRightButton();
		doUpdateBasicInfoTask();
	}
	
	private void doUpdateBasicInfoTask() {
		 // Example with boxes 1 and 3 checked, labelled A and C. The string goes "" to " A",
		 // trimmed to "A". It stays "A" for box 2, becomes "A C" for box 3, and stays "A C" for
		 // box 4. Trimming inside the loop removes the leading space added by the first checked
		 // box.
		 mPurpose = "";
		
		for (CheckBox item : mArrCheckBox) {
			if(item.isChecked()) mPurpose += " " + item.getText().toString();
			mPurpose = mPurpose.trim();
		}
		
		// With no box checked, nothing is sent: a failure toast is shown and the button is enabled
		// again.
		if(TextUtils.isEmpty(mPurpose)){
			showToast(getString(R.string.update_failure));
			enableTitlebarRightButton();
			return;
		}
		
		UsersUpdateBasicInfoTask task = new UsersUpdateBasicInfoTask();
		task.setPurpose(mPurpose);
		executeTask(task, this);

	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		
		if (resp == null) {
			enableTitlebarRightButton();
			return;
		}
		
		switch (task.getTaskId()) {
		case 11:
			if (resp.getStatusCode() == 200) {
				showToast(getString(R.string.update_success));
				// Only the joined string that was sent is stored, and only after status 200;
				// UserManager then gets the edited User.
				if(!TextUtils.isEmpty(mPurpose)) mUser.basicInfo.purpose = mPurpose;
				
				UserManager.getInstance().setUser(mUser);
				
				finish();
				
			} else {
				showToast(getString(R.string.update_failure));
				enableTitlebarRightButton();
			}
			
			break;
		default:
			break;
		}

	}
	
}

/*
 * Edits the profile's declaration text with a live 140-character counter and sends it to the
 * server. init loads the declaration into the EditText from the intent's "extra_user" User or,
 * failing that, from UserManager. setListeners then attaches this activity as the TextWatcher and
 * opens the soft keyboard. Each text change updates the counter and enables or disables the
 * titlebar's right button. That button sends the text in a UsersUpdateBasicInfoTask.
 * onTaskFinished writes the text into the User and UserManager only on status 200.
 */
package com.zalverel.app.module.zone.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.module.zone.task.UsersUpdateBasicInfoTask;

public class ProfileIntroSettingActivity extends CommonActivity implements InitData, TextWatcher {

	private EditText mEtContent;
	private TextView mTvMaxLength;
	
	private User mUser;
	private String mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_profile_introduce_setting_layout);
		getViews();
		init();
		setListeners();
	}

	@Override
	public void getViews() {
		mEtContent = (EditText) findViewById(R.id.zone_profile_intro_layout_content);
		mTvMaxLength = (TextView) findViewById(R.id.zone_profile_intro_layout_max_length);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.zone_label_profile_setting_update)
				+ getString(R.string.zone_label_profile_setting_introduce), getString(R.string.zone_profile_label_submit));
		
		mUser = (User) getIntent().getSerializableExtra("extra_user");
        if (mUser == null) {
        	mUser = UserManager.getInstance().getUser();
        }
			
		// mUser.basicInfo must be non-null here, or this read throws a NullPointerException.
		mContent = mUser.basicInfo.declaration;
		
		if(!TextUtils.isEmpty(mContent)){
			mEtContent.setText(mContent);
		}
	}
	
	@Override
	public void setListeners() {
		// The watcher is added after init has set the text, so the loaded text does not trigger
		// onTextChanged. The counter keeps its layout text until the first edit.
		mEtContent.addTextChangedListener(this);
		mEtContent.setFocusable(true);
		mEtContent.setFocusableInTouchMode(true);        
		// Focus is requested before showSoftInput, because the keyboard is shown for the given
		// view.
		mEtContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.showSoftInput(mEtContent, 0);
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
		// Reads the field again, so the text that is sent and later stored is exactly what is on
		// screen.
		mContent = mEtContent.getText().toString();
		
		// Empty text is rejected without a request: a failure toast is shown and the button is
		// enabled again.
		if(TextUtils.isEmpty(mContent)){
			showToast(getString(R.string.update_failure));
			enableTitlebarRightButton();
			return;
		}
		
		UsersUpdateBasicInfoTask task = new UsersUpdateBasicInfoTask();
		task.setDeclaration(mContent);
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
				// Only the text that was sent is written to the User, and only after status 200.
				if(!TextUtils.isEmpty(mContent)) mUser.basicInfo.declaration= mContent;
				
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
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// At 100 characters the counter shows 40 in gray and the button is enabled. At 150 it
		// shows 10 in red and the button is disabled. Exactly 140 characters still counts as
		// allowed.
		int len = 0;
		String mText = mEtContent.getText().toString();
		int length = mText.length();
		
		if (length <= 140) {
			len = 140 - length;
			mTvMaxLength.setTextColor(Color.GRAY);
			enableTitlebarRightButton();
		} else {
			len = length - 140;
			mTvMaxLength.setTextColor(Color.RED);
			disableTitlebarRightButton();
		}
		
		mTvMaxLength.setText(String.valueOf(len));
	}

	@Override
	public void afterTextChanged(Editable s) {}

}

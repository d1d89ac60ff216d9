/*
 * Lets the user send a report about another user with a short text. onCreate takes the target user
 * id from EXTRA_USER_ID, sets a title bar with a send button and watches the text box for length.
 * The send button runs ReportsCreateTask, and its answer comes back through onTaskFinished, which
 * toasts the result and closes the screen on success.
 */
package com.zalverel.app.module.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.module.zone.task.ReportsCreateTask;

public class ReportsCreateActivity extends CommonActivity implements TextWatcher, InitData  {

	/** 要投诉的用户ID */
	public static final String EXTRA_USER_ID = "extra_user_id";

	/** 投诉内容输入框 */
	private EditText mTextEditText;

	/** 投诉内容 */
	private String text;
	private String toUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports_create_layout);
		Intent intent = getIntent();
		// Null if the extra is absent; passed to the task unchanged.
		toUserId = intent.getStringExtra(EXTRA_USER_ID);
		init();
		getViews();
		setListeners();
	}

	@Override
	public void getViews() {
		mTextEditText = (EditText) findViewById(R.id.reports_create_layout_text_edittext);
	}

	@Override
	public void setListeners() {
		mTextEditText.addTextChangedListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.report_reason), getString(R.string.send));
	}

	private void doFeedbacksCreateTask(String toUserId, String text) {
		ReportsCreateTask task = new ReportsCreateTask(toUserId, text);
		executeTask(task, this);
	}

	@Override
	protected void onClickRightButton() {
		text = mTextEditText.getText().toString();
		// Empty text only shows a toast; the base class handler runs either way.
		if(TextUtils.isEmpty(text)){
            showToast(getString(R.string.main_zone_report_empty_words));
		}else{
			doFeedbacksCreateTask(toUserId, text);
		}
		super.onClickRightButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
        
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String mText = mTextEditText.getText().toString();
		// Over 140 characters disables send and toasts on every keystroke; for example 141
		// characters disables it and deleting one re-enables it.
		if(mText.length() > 140) {
			disableTitlebarRightButton();
			showToast(getString(R.string.main_zone_report_error_more_words));
		} else {
			enableTitlebarRightButton();
		}
		
	}

	@Override
	public void onTaskFinished(Object task) {
		BaseTask mtask = (BaseTask)task;
		Response result = mtask.getResponse();
		// Only 200 responses are examined; any other status gives the user no feedback.
		if(result != null && result.getStatusCode() == 200){
			switch (mtask.getTaskId()) {
			case 89:
				// Success is judged by the response's string form containing "ok"; otherwise a
				// failure toast shows and the screen stays open.
				if(result != null && result.toString().contains("ok")) {
					showToast(getString(R.string.report_success));
					finish();
				} else {
					showToast(getString(R.string.report_send_failed));
				}
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Collects an email and feedback text and submits them with a FeedbacksCreateTask when the title
 * bar's right button is pressed. While the user types, the button is disabled once the text passes
 * 140 characters and enabled again at or below that. The reply returns to onTaskFinished. On HTTP
 * 200 it shows a success toast and closes the screen; otherwise it shows an error toast and logs
 * the reply.
 */
package com.zalverel.app.module.settings;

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
import com.zalverel.app.framework.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionFeedbacksActivity extends CommonActivity implements
		TextWatcher, InitData {

	private static final String TAG = SuggestionFeedbacksActivity.class
			.getSimpleName();

	private String email;
	private String text;

	private EditText mEmailEditText;
	private EditText mTextEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_feedback_layout);

		// init sets up only the title bar, so it does not need the views looked up in getViews.
		init();

		getViews();
		setListeners();
	}

	@Override
	public void getViews() {
		mEmailEditText = (EditText) findViewById(R.id.suggestion_feedback_layout_email_edittext);
		mTextEditText = (EditText) findViewById(R.id.suggestion_feedback_layout_text_edittext);

	}

	@Override
	public void setListeners() {
		mTextEditText.addTextChangedListener(this);

	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.main_about_suggest_title),
				getString(R.string.setting_about_suggest_label_submit));

	}

	public boolean isEmail(String email) {
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(email);

		return m.find();
	}

	private void doFeedbacksCreateTask() {
		FeedbacksCreateTask task = new FeedbacksCreateTask(email, text);
		executeTask(task, this);
	}

	@Override
	protected void onClickRightButton() {

		// Both values are read at click time and kept in fields for doFeedbacksCreateTask. Only
		// the text must be non-empty; the email is sent as typed, even when empty.
		email = mEmailEditText.getText().toString();
		text = mTextEditText.getText().toString();

		if (TextUtils.isEmpty(text)) {
			showToast(getString(R.string.main_about_suggest_error_content_format));
			mTextEditText.requestFocus();
		} else {
			doFeedbacksCreateTask();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed part. At 141 characters the button is
		// disabled, and each further edit over the limit shows the toast again. Deleting back to
		// 140 enables it again.
		String mText = mTextEditText.getText().toString();
		if (mText.length() > 140) {
			disableTitlebarRightButton();
			showToast(getString(R.string.main_about_suggest_error_more_words));
		} else {
			enableTitlebarRightButton();
		}
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Non-200 or missing replies show an error toast and are logged.
		switch (task.getTaskId()) {
		// Task id 50 is set in the FeedbacksCreateTask constructor.
		case 50:
			if (resp != null && resp.getStatusCode() == 200) {
				showToast(getString(R.string.main_about_suggest_submit_success));
				finish();
			} else {
				showToast(getString(R.string.main_about_suggest_submit_error));
				LogUtil.log(TAG, resp != null ? resp.toString()
						: "response is null");
			}
			break;
		}
	}

}

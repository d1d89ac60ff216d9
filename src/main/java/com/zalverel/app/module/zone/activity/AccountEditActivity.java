/*
 * Shows one user's profile (account ID, name, gender, birthday, introduction, job) and, when
 * opened in login or edit mode, lets the current user change those fields through dialogs and
 * submit them. The "extra_from" extra picks the mode. Each dialog writes both a string field and
 * its text view, and the right title-bar button sends the non-empty strings in a UsersUpdateTask.
 * When the task answers with status 200, the strings are copied onto mUser, stored in UserManager
 * and passed on. In view mode, the right button starts a second instance in edit mode and relays
 * its returned user back to this page's caller with result code 2.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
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
import com.zalverel.app.module.zone.task.UsersUpdateTask;

import java.util.Calendar;

/**
 * 个人资料修改页
 */
public class AccountEditActivity extends CommonActivity implements InitData {

	/**
	 * Rows bound in getViews; init fills them and setListeners makes them clickable or strips
	 * their drawables.
	 */
	private TextView						mUserIdTextView;
	private TextView						mUserNameTextView;
	private TextView						mUserGenderTextView;
	private TextView						mUserBirthdayTextView;
	private TextView						mUserIntroductionTextView;
	private TextView						mUserJobTextView;

	/**
	 * The user being shown, taken from the "extra_user" extra or else from UserManager; the update
	 * task's success path writes the edited values onto it.
	 */
	private User							mUser;							// 用户对象
	private String							mUserAccountId;					// 帐号ID
	/**
	 * Working copies of the profile: the dialogs change them, doUserUpdateTask sends them, and
	 * they are copied to mUser only after a successful update.
	 */
	private String							mUserName;						// 用户昵称
	private String							mUserGender;					// 性别
	private String							mUserBirthday;					// 出生日期
	private String							mUserIntroduction;				// 用户简介
	private String							mUserJob;						// 用户工作
	/**
	 * Ids passed to showDialog and matched by the cases of onCreateDialog.
	 */
	private final int						DIALOG_SETTING_NAME		= 0;	// 设置姓名对话框
	private final int						DIALOG_SETTING_GENDER	= 1;	// 设置性别对话框
	private final int						DIALOG_SETTING_BIRTHDAY	= 2;	// 设置生日对话框
	private final int						DIALOG_SETTING_INTRODUCTION	= 3;	// 设置简介对话框
	private final int						DIALOG_SETTING_JOB		= 4;	// 设置工作对话框
	private final int						DIALOG_SETTING_INTEREST	= 5;	// 设置兴趣对话框
	/**
	 * Set from the "extra_from" extra, so at most one is true; when both are false the page is
	 * read-only.
	 */
	private boolean							isLogin					= false;
	private boolean							isEdit					= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getViews must run before init, which writes into the views, and init before
		// setListeners, which reads the mode flags and mUser that init sets.
		setContentView(R.layout.zone_account_edit_layout);
		getViews();
		init();
		setListeners();
	}

	@Override
	public void getViews() {
		mUserIdTextView = (TextView) findViewById(R.id.account_edit_layout_account);
		mUserNameTextView = (TextView) findViewById(R.id.account_edit_layout_name);
		mUserGenderTextView = (TextView) findViewById(R.id.account_edit_layout_gender);
		mUserBirthdayTextView = (TextView) findViewById(R.id.account_edit_layout_birthday);
		mUserIntroductionTextView = (TextView) findViewById(R.id.account_edit_layout_intro);
		mUserJobTextView = (TextView) findViewById(R.id.account_edit_layout_job);
	}

	@Override
	public void init() {
		// Only "login" and "edit" set a flag; null or any other value leaves the page in view
		// mode.
		String from = getIntent().getStringExtra("extra_from");
		if (from != null) {
			if (from.equals("login")) {
				isLogin = true;
			} else if (from.equals("edit")) {
				isEdit = true;
			}
		}

		// 获取用户
		mUser = (User) getIntent().getSerializableExtra("extra_user");
		// From here on mUser must be non-null, because the next lines call methods on it.
		if (mUser == null) {
			mUser = UserManager.getInstance().getUser();
		}

		mUserAccountId = mUser.getAccountId();
		mUserName = mUser.getName();
		mUserGender = mUser.getGender();
		mUserBirthday = mUser.getBirthday();
		mUserIntroduction = mUser.getIntroduction();
		mUserJob = mUser.basicInfo.job;
		mUserIdTextView.setText(mUserAccountId);

		// An empty name leaves the text unset and shows the no_content string as a hint; birthday,
		// introduction and job below follow the same rule.
		if (!TextUtils.isEmpty(mUserName)) {
			mUserNameTextView.setText(mUserName);
		} else {
			mUserNameTextView.setHint(R.string.no_content);
		}

		// Gender has no empty check and always goes through FormatUtil.parseGender.
		mUserGenderTextView.setText(FormatUtil.parseGender(mUserGender));

		if (!TextUtils.isEmpty(mUserBirthday)) {
			mUserBirthdayTextView.setText(FormatUtil.parseBirthday(mUserBirthday));
		} else {
			mUserBirthdayTextView.setHint(R.string.no_content);
		}

		if (!TextUtils.isEmpty(mUserIntroduction)) {
			mUserIntroductionTextView.setText(mUserIntroduction);
		} else {
			mUserIntroductionTextView.setHint(R.string.no_content);
		}

		if (!TextUtils.isEmpty(mUserJob)) {
			mUserJobTextView.setText(mUserJob);
		} else {
			mUserJobTextView.setHint(R.string.no_content);
		}

	}

	@Override
	public void setListeners() {

		// Only the current user gets a right button: "next" in login mode (passed as the third
		// argument), "submit" in edit mode and "edit" in view mode. Another user's profile gets
		// just a title.
		if (UserManager.getInstance().isCurrentUser(mUser.getId())) {
			if (isLogin) {
				initTitlebar(getString(R.string.zone_profile_label_edit), null, getString(R.string.zone_profile_btn_next));
			} else if (isEdit) {
				initTitlebar(getString(R.string.zone_profile_label_edit), getString(R.string.zone_profile_label_submit));
			} else {
				initTitlebar(getString(R.string.zone_profile_label), getString(R.string.edit));
			}
		} else {
			initTitlebar(getString(R.string.zone_profile_label));
		}

		// In view mode the rows take no clicks and lose their compound drawables.
		if (isLogin || isEdit) {
			mUserNameTextView.setOnClickListener(this);
			mUserGenderTextView.setOnClickListener(this);
			mUserBirthdayTextView.setOnClickListener(this);
			mUserIntroductionTextView.setOnClickListener(this);
			mUserJobTextView.setOnClickListener(this);
		} else {
			mUserIdTextView.setCompoundDrawables(null, null, null, null);
			mUserNameTextView.setCompoundDrawables(null, null, null, null);
			mUserGenderTextView.setCompoundDrawables(null, null, null, null);
			mUserBirthdayTextView.setCompoundDrawables(null, null, null, null);
			mUserIntroductionTextView.setCompoundDrawables(null, null, null, null);
			mUserJobTextView.setCompoundDrawables(null, null, null, null);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In login mode the back key is consumed, so the page can only be left through the right
		// button's update.
		if (isLogin && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result is accepted, whatever its codes. The edit instance returns its
		// updated user, which this page forwards to its own caller with the same code 2 before
		// closing.
		if (data != null) {
			mUser = (User) data.getSerializableExtra("extra_user");
			Intent intent = new Intent();
			intent.putExtra("extra_user", mUser);
			setResult(2, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.account_edit_layout_name:
				showDialog(DIALOG_SETTING_NAME);
				break;
			case R.id.account_edit_layout_gender:
				showDialog(DIALOG_SETTING_GENDER);
				break;
			case R.id.account_edit_layout_birthday:
				showDialog(DIALOG_SETTING_BIRTHDAY);
				break;
			case R.id.account_edit_layout_intro:
				showDialog(DIALOG_SETTING_INTRODUCTION);
				break;
			case R.id.account_edit_layout_job:
				showDialog(DIALOG_SETTING_JOB);
				break;
			case R.id.account_edit_layout_interest:
				showDialog(DIALOG_SETTING_INTEREST);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onClickRightButton() {
		if (isLogin || isEdit) {
			// The button is disabled before the update starts so that a second tap cannot send it
			// again. The page finishes in onTaskFinished, when the update has returned.
			disableTitlebarRightButton();
			doUserUpdateTask();
		} else {
			// In view mode, only the current user can open the edit instance; request code 2
			// brings its result back through onActivityResult.
			if(UserManager.getInstance().isCurrentUser(mUser.getId())){
			Intent intent = new Intent(this, AccountEditActivity.class);
			intent.putExtra("extra_user", mUser);
			intent.putExtra("extra_from", "edit");
			startActivityForResult(intent, 2);
			}
		}
	}

	/**
	 * A field is set on the task only when its string is non-empty; for example, clearing the job
	 * to "" means setJob is never called for it.
	 */
	private void doUserUpdateTask() {
		UsersUpdateTask task = new UsersUpdateTask();
		if (!TextUtils.isEmpty(mUserName)) {
			task.setName(mUserName);
		}
		if (!TextUtils.isEmpty(mUserBirthday)) {
			task.setBirthday(mUserBirthday);
		}
		if (!TextUtils.isEmpty(mUserGender)) {
			task.setGender(mUserGender);
		}
		if (!TextUtils.isEmpty(mUserIntroduction)) {
			task.setIntroduction(mUserIntroduction);
		}

		if (!TextUtils.isEmpty(mUserJob)) {
			task.setJob(mUserJob);
		}

		// Passing this as the listener routes the result to onTaskFinished.
		executeTask(task, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_SETTING_NAME:
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				final EditText editText = new EditText(this);
				// The name is prefilled unless the row is empty or its text equals the no_content
				// string.
				if (FormatUtil.isEmpty(mUserNameTextView.getText().toString()) || mUserNameTextView.getText().equals(getString(R.string.no_content))) {
					editText.setHint(R.string.no_content);
				} else {
					editText.setText(mUserNameTextView.getText());
				}
				alertDialog.setView(editText);
				alertDialog.setTitle(getString(R.string.main_channel_setting) + " " + getString(R.string.zone_profile_label_name));
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK stores whatever was typed, including an empty string; unlike
						// introduction and job, no hint is set on the row then.
						mUserName = editText.getText().toString();
						mUserNameTextView.setText(mUserName);
					}
				});

				alertDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = alertDialog;
				break;
			case DIALOG_SETTING_GENDER:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final String[] items = new String[] { getString(R.string.male), getString(R.string.female) };
				// Holds the initially checked item index: 0 (male) unless the row currently shows
				// the female string, then 1.
				int isMale = 0;
				if (mUserGenderTextView.getText().equals(getString(R.string.female))) {
					isMale = 1;
				}
				builder.setSingleChoiceItems(items, isMale, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A tap takes effect at once: index 0 stores "m", any other stores "f",
						// and the dialog closes.
						if (which == 0) {
							mUserGender = "m";
						} else {
							mUserGender = "f";
						}
						mUserGenderTextView.setText(items[which]);
						dialog.dismiss();
					}
				});
				alertDialog = builder.create();
				alertDialog.setTitle(getString(R.string.main_channel_setting) + " " + getString(R.string.gender));
				dialog = alertDialog;
				break;
			case DIALOG_SETTING_BIRTHDAY:
				Calendar cal;
				int year, month, day;
				// With no stored birthday the picker opens on today's date; otherwise on the date
				// FormatUtil.parseCalendar reads from the stored value.
				if (TextUtils.isEmpty(mUserBirthday)) {
					cal = Calendar.getInstance();
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);
				} else {
					cal = FormatUtil.parseCalendar(mUserBirthday);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DAY_OF_MONTH);
				}
				dialog = new DatePickerDialog(AccountEditActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months start at 0, hence the +1: choosing March gives
						// monthOfYear 2, which is passed as 3.
						mUserBirthday = FormatUtil.parseBirthdayBySeconds(year, monthOfYear + 1, dayOfMonth);
						mUserBirthdayTextView.setText(FormatUtil.parseBirthday(mUserBirthday));
					}
				}, year, month, day);
				break;
			case DIALOG_SETTING_INTRODUCTION:
				alertDialog = new AlertDialog.Builder(this).create();
				final EditText introEditText = new EditText(this);
				if (FormatUtil.isEmpty(mUserIntroductionTextView.getText().toString()) || mUserIntroductionTextView.getText().equals(getString(R.string.no_content))) {
					introEditText.setHint(R.string.no_content);
				} else {
					introEditText.setText(mUserIntroductionTextView.getText());
				}
				alertDialog.setView(introEditText);
				alertDialog.setTitle(getString(R.string.main_channel_setting) + " " + getString(R.string.zone_profile_label_intro));
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUserIntroduction = introEditText.getText().toString();
						// An empty entry shows the placeholder as a hint, and the field itself stays
						// empty.
						if(TextUtils.isEmpty(mUserIntroduction)){
							mUserIntroductionTextView.setHint(R.string.no_content);
						}
						mUserIntroductionTextView.setText(mUserIntroduction);
					}
				});

				// Cancel leaves the field and the row unchanged; the job dialog's cancel works the
				// same way.
				alertDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog = alertDialog;
				break;
			case DIALOG_SETTING_JOB:
				alertDialog = new AlertDialog.Builder(this).create();
				final EditText jobEditText = new EditText(this);
				if (FormatUtil.isEmpty(mUserJobTextView.getText().toString()) || mUserJobTextView.getText().equals(getString(R.string.no_content))) {
					jobEditText.setHint(R.string.no_content);
				} else {
					jobEditText.setText(mUserJobTextView.getText());
				}
				alertDialog.setView(jobEditText);
				alertDialog.setTitle(getString(R.string.main_channel_setting) + " " + getString(R.string.zone_profile_label_job));
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUserJob = jobEditText.getText().toString();
						// An empty entry shows the placeholder as a hint, the same as for the
						// introduction.
						if(TextUtils.isEmpty(mUserJob)){
							mUserJobTextView.setHint(R.string.no_content);
						}
						mUserJobTextView.setText(mUserJob);
					}
				});

				alertDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog = alertDialog;
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	public void onTaskFinished(Object object) {

		// Every task run through executeTask with this listener arrives here, so the id switch
		// below picks out the update.
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// A task without a response shows no toast, and the right button is enabled again.
		if (resp == null) {
			enableTitlebarRightButton();
			return;
		}

		switch (task.getTaskId()) {
			// 更新用户资料
			case 11:
				// Only status 200 counts as success. On success, the edits are copied into mUser,
				// which is stored as the current user in UserManager and handed back.
				if (resp.getStatusCode() == 200) {
					showToast(getString(R.string.update_success));
					mUser.basicInfo.name = mUserName;
					mUser.basicInfo.gender = mUserGender;
					mUser.basicInfo.birthday = mUserBirthday;
					mUser.basicInfo.declaration = mUserIntroduction;
					mUser.basicInfo.job = mUserJob;
					// The edited user becomes the stored current user before the page leaves.
					UserManager.getInstance().setUser(mUser);
					if (isLogin) {
						// After signing up, the flow moves on to AvatarCutActivity and sets no
						// result; in edit mode the updated user goes back to the caller with code
						// 2.
						startActivity(new Intent(this, AvatarCutActivity.class));
					} else {
						Intent intent = new Intent();
						intent.putExtra("extra_user", mUser);
						setResult(2, intent);
					}
					finish();
				} else {
					showToast(getString(R.string.update_failure));
					// On failure the page stays open with the edits kept, and the button is
					// enabled again so the user can retry.
					enableTitlebarRightButton();
				}
				break;

			default:
				break;
		}
	}
}

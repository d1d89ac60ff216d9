/*
 * Keeps a working copy of the editable basic fields, seeded in init from the User passed as
 * "extra_user" or, if none was passed, the signed-in user. Each clickable row opens an input box,
 * a single-choice list, a date picker or a province/city picker, which updates one working field
 * and redraws that row through show. The title bar's right button sends every working field in one
 * UsersUpdateBasicInfoTask. Only a successful reply copies them into the User's basicInfo, hands
 * the User to UserManager and closes the screen, so leaving earlier drops the edits.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.zalverel.app.module.zone.task.UsersUpdateBasicInfoTask;
import com.zalverel.app.v3.Tip_Shuang;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Edits the basic info (name, birthday, city, education, job, height, marital status, body type,
 * sex attitude) locally; the title bar's right button submits it. Account id, e-mail, gender, QQ
 * and mobile are shown only (the contact editor changes the last two).
 */
public class ProfileBasicSettingActivity extends CommonActivity implements InitData {

	/**
	 * The choice dialogs list these labels and store the chosen label itself. A stored value not
	 * found here opens its list with nothing checked, because indexOf gives -1.
	 */
	private static final String[] EDUCATIONS = { "高中及以下", "大专", "本科", "硕士", "博士" };
	private static final String[] MARITAL_STATUSES = { "单身", "恋爱中", "已婚", "离异" };
	private static final String[] BODY_TYPES = { "偏瘦", "匀称", "运动型", "丰满", "微胖" };
	private static final String[] SEX_ATTITUDES = { "保守", "传统", "开放", "看感觉" };

	/**
	 * The user being edited. Its basicInfo is written only after the server accepts the update.
	 */
	private User mUser;

	/**
	 * Working copies of the editable fields. The dialogs change these, onClickRightButton sends
	 * them, and onTaskFinished copies them back.
	 */
	private String mName;
	private String mBirthday;
	private String mProvince;
	private String mCity;
	private String mEducation;
	private String mJob;
	/**
	 * A height of 0 or less counts as unset: the row shows the no-content text and the input box
	 * opens empty.
	 */
	private int mHeight;
	private String mMaritalStatus;
	private String mBodyType;
	private String mSexAttitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_profile_basic_setting_layout);
		// init must follow setContentView, because show looks up each row's TextView by id in the
		// inflated layout.
		getViews();
		init();
		setListeners();
	}

	@Override
	public void getViews() {
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.zone_label_profile_setting_update) + getString(R.string.zone_label_profile_setting_basic),
				getString(R.string.zone_profile_label_submit));
		// Without the extra, the signed-in user from UserManager is edited instead.
		mUser = (User) getIntent().getSerializableExtra("extra_user");
		if (mUser == null) {
			mUser = UserManager.getInstance().getUser();
		}
		User.BasicInfo basic = mUser.basicInfo;
		mName = basic.name;
		mBirthday = basic.birthday;
		mProvince = basic.province;
		mCity = basic.city;
		mEducation = basic.education;
		mJob = basic.job;
		mHeight = basic.height;
		mMaritalStatus = basic.maritalStatus;
		mBodyType = basic.bodyType;
		mSexAttitude = basic.sexAttitude;

		// The first five rows are display only: setListeners gives them no click listener.
		show(R.id.zone_profile_basic_layout_id, mUser.getAccountId());
		show(R.id.zone_profile_basic_layout_email, mUser.email);
		show(R.id.zone_profile_basic_layout_gender, FormatUtil.parseGender(basic.gender));
		show(R.id.zone_profile_basic_layout_qq, mUser.qq);
		show(R.id.zone_profile_basic_layout_mobile, mUser.mobile);
		show(R.id.zone_profile_basic_layout_name, mName);
		// An empty birthday goes through show as null, so it shows the no-content text instead of
		// being formatted.
		show(R.id.zone_profile_basic_layout_birthday, FormatUtil.isEmpty(mBirthday) ? null : FormatUtil.parseBirthday(mBirthday));
		// With both parts unset this gives " ", which show treats as empty because it trims the
		// value.
		show(R.id.zone_profile_basic_layout_city, FormatUtil.filterNullStr(mProvince) + " " + FormatUtil.filterNullStr(mCity));
		show(R.id.zone_profile_basic_ayout_education, mEducation);
		show(R.id.zone_profile_basic_layout_job, mJob);
		show(R.id.zone_profile_basic_layout_height, mHeight > 0 ? String.valueOf(mHeight) : null);
		show(R.id.zone_profile_basic_layout_marital_status, mMaritalStatus);
		show(R.id.zone_profile_basic_layout_body_type, mBodyType);
		show(R.id.zone_profile_basic_layout_sex_attitude, mSexAttitude);
	}

	@Override
	public void setListeners() {
		// Only these nine editable rows get a click listener, and each one matches a case in
		// onClick.
		int[] ids = { R.id.zone_profile_basic_layout_name, R.id.zone_profile_basic_layout_birthday,
				R.id.zone_profile_basic_layout_city, R.id.zone_profile_basic_ayout_education,
				R.id.zone_profile_basic_layout_job, R.id.zone_profile_basic_layout_height,
				R.id.zone_profile_basic_layout_marital_status, R.id.zone_profile_basic_layout_body_type,
				R.id.zone_profile_basic_layout_sex_attitude };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Null, empty or whitespace-only values show the no_content string. For example, " " from an
	 * unset province and city shows no_content.
	 */
	private void show(int id, String value) {
		((TextView) findViewById(id)).setText(TextUtils.isEmpty(value) || value.trim().length() == 0
				? getString(R.string.no_content) : value);
	}

	@Override
	public void onClick(View v) {
		// Text rows go to input, fixed-list rows go to choose, and birthday and city open their
		// own pickers.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zone_profile_basic_layout_name:
			input(v.getId(), R.string.zone_label_profile_name, mName, InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.zone_profile_basic_layout_job:
			input(v.getId(), R.string.zone_label_profile_job, mJob, InputType.TYPE_CLASS_TEXT);
			break;
		case R.id.zone_profile_basic_layout_height:
			// The height is passed as text only when positive, so an unset height of 0 opens an
			// empty box with the hint.
			input(v.getId(), R.string.zone_label_profile_height, mHeight > 0 ? String.valueOf(mHeight) : null,
					InputType.TYPE_CLASS_NUMBER);
			break;
		case R.id.zone_profile_basic_ayout_education:
			choose(v.getId(), R.string.zone_label_profile_education, EDUCATIONS, mEducation);
			break;
		case R.id.zone_profile_basic_layout_marital_status:
			choose(v.getId(), R.string.zone_label_profile_marital_status, MARITAL_STATUSES, mMaritalStatus);
			break;
		case R.id.zone_profile_basic_layout_body_type:
			choose(v.getId(), R.string.zone_label_profile_body_type, BODY_TYPES, mBodyType);
			break;
		case R.id.zone_profile_basic_layout_sex_attitude:
			choose(v.getId(), R.string.zone_label_profile_sex_attitude, SEX_ATTITUDES, mSexAttitude);
			break;
		case R.id.zone_profile_basic_layout_birthday: {
			// With no birthday set, the picker starts at the app's default birthday.
			Calendar cal = FormatUtil.parseCalendar(FormatUtil.isEmpty(mBirthday)
					? getString(R.string.zone_default_birthday) : mBirthday);
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months are 0-based, hence the +1. Picking March gives monthOfYear
					// 2 and passes 3.
					mBirthday = FormatUtil.parseBirthdayBySeconds(year, monthOfYear + 1, dayOfMonth);
					show(R.id.zone_profile_basic_layout_birthday, FormatUtil.parseBirthday(mBirthday));
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
		case R.id.zone_profile_basic_layout_city:
			new Tip_Shuang(this, 1, getResources().getStringArray(R.array.province_name_list),
					new Tip_Shuang.OnResult() {
						@Override
						public void getResult(String province, String city, int i) {
							// The picker's third result argument is not used here.
							mProvince = province;
							mCity = city;
							show(R.id.zone_profile_basic_layout_city, mProvince + " " + mCity);
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * On OK, the trimmed text is stored in the field that viewId selects, and any id other than
	 * name or job is treated as height. Cancel leaves every field unchanged.
	 */
	private void input(final int viewId, int labelId, String current, int inputType) {
		final EditText editText = new EditText(this);
		editText.setInputType(inputType);
		// An empty current value shows only a hint, so the box starts with no text and OK with no
		// typing stores "".
		if (FormatUtil.isEmpty(current)) {
			editText.setHint(R.string.no_content);
		} else {
			editText.setText(current);
		}
		new AlertDialog.Builder(this).setView(editText)
				.setTitle(getString(R.string.main_channel_setting) + " " + getString(labelId))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = editText.getText().toString().trim();
						if (viewId == R.id.zone_profile_basic_layout_name) {
							mName = value;
						} else if (viewId == R.id.zone_profile_basic_layout_job) {
							mJob = value;
						} else {
							// A non-positive parse result is turned into null so the row shows
							// no_content. For example, "0" parses to 0 and the row shows
							// no_content.
							mHeight = FormatUtil.string2Int(value);
							value = mHeight > 0 ? String.valueOf(mHeight) : null;
						}
						show(viewId, value);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * The current value is pre-checked. Tapping an item stores it at once and dismisses the
	 * dialog, without an OK button. Any id other than the first three sets the sex attitude.
	 */
	private void choose(final int viewId, int labelId, final String[] items, String current) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.main_channel_setting) + " " + getString(labelId))
				.setSingleChoiceItems(items, Arrays.asList(items).indexOf(current), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value = items[which];
						if (viewId == R.id.zone_profile_basic_ayout_education) {
							mEducation = value;
						} else if (viewId == R.id.zone_profile_basic_layout_marital_status) {
							mMaritalStatus = value;
						} else if (viewId == R.id.zone_profile_basic_layout_body_type) {
							mBodyType = value;
						} else {
							mSexAttitude = value;
						}
						show(viewId, value);
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onClickRightButton() {
		// Disabling the button keeps a second tap from sending another update while this one runs.
		// onTaskFinished re-enables it only on failure.
		disableTitlebarRightButton();
		UsersUpdateBasicInfoTask task = new UsersUpdateBasicInfoTask();
		task.setName(mName);
		task.setBirthday(mBirthday);
		task.setProvince(mProvince);
		task.setCity(mCity);
		task.setEducation(mEducation);
		task.setJob(mJob);
		task.setMaritalStatus(mMaritalStatus);
		task.setBodyType(mBodyType);
		task.setSexAttitude(mSexAttitude);
		// The task always sends height and has_car, so the current values go with it.
		task.setHeight(mHeight);
		// has_car is not edited on this screen, so the user's stored value is sent back unchanged.
		task.setHasCar(mUser.basicInfo.hasCar);
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Success needs a response, task id 11 and status 200. Anything else shows the failure
		// toast and leaves the user and this screen as they are.
		if ((resp != null) && (task.getTaskId() == 11) && (resp.getStatusCode() == 200)) {
			User.BasicInfo basic = mUser.basicInfo;
			basic.name = mName;
			basic.birthday = mBirthday;
			basic.province = mProvince;
			basic.city = mCity;
			basic.education = mEducation;
			basic.job = mJob;
			basic.height = mHeight;
			basic.maritalStatus = mMaritalStatus;
			basic.bodyType = mBodyType;
			basic.sexAttitude = mSexAttitude;
			// The edited user is handed to UserManager before the screen closes.
			UserManager.getInstance().setUser(mUser);
			showToast(getString(R.string.update_success));
			finish();
		} else {
			showToast(getString(R.string.update_failure));
			enableTitlebarRightButton();
		}
	}

}

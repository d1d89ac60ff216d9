/*
 * Runs the account sign-up screen. Dialogs and pickers collect gender, birthday, purpose, province
 * and city, and a cropped avatar into one shared OAuth2SignUpTask, while email, password and name
 * are read from the fields when the title-bar submit button is pressed. doRegister checks the
 * fields in a fixed order and then runs the task. onTaskFinished chains the replies: task id 16
 * records the time and requests a password token, task id 10 stores the token and fetches the
 * user, and task id 47 stores the user, may open profile setup, and closes the screen.
 */
package com.zalverel.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.ErrorResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.oauth.OAuth2SignUpTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.MediaHelper;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.about.AboutActivity;
import com.zalverel.app.v3.TipExists;
import com.zalverel.app.v3.TipSex;
import com.zalverel.app.v3.TipSheng;
import com.zalverel.app.v3.TipWhat;
import com.zalverel.app.v3.Tip_Shuang;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends CommonActivity {
	/**
	 * One flag per entry of the purpose array, created all false in initData.
	 */
	private boolean[] purposeId;
	/**
	 * Index into mArrProvince, set by SelectProvince and read by getAdapter to choose the city
	 * list.
	 */
	private int provinceId;// 省ID
	private int cityId;// 城市ID
	private int year;// 生日年
	/**
	 * Zero-based month, as DatePicker reports it; one is added before the birthday string is
	 * formatted.
	 */
	private int month;// 生日月
	private int day;// 生日日
	private String[] mArrProvinceName;// 省名
	/**
	 * Province keys are read by the same index as the spinner position and form the resource name
	 * "city_list_<key>" in getCityNameList.
	 */
	private String[] mArrProvince;// 省份键名
	private String[] mArrCityName;// 城市名
	private String[] mArrGender;
	private int genderId;
	private String[] mArrPurpose;

	private static final String TAG = RegisterActivity.class.getSimpleName();

	public static final String EXTRA_NEW_USER = "extra_new_user";

	/**
	 * Dialog ids passed to showMyDialog and handled in onCreateDialog.
	 */
	public static final int DIALOG_PROFILE_GENDER = 1;

	public static final int DIALOG_PROFILE_BIRTHDAY = 2;

	public static final int DIALOG_PROFILE_CITY = 3;

	public static final int DIALOG_PROFILE_PURPOSE = 4;

	public static final int DIALOG_PROFILE_AVATAR = 5;

	/**
	 * Request code for the crop result; the camera uses 1 and the gallery uses 2.
	 */
	public static final int CUT_TAKE_PHOTO = 198;

	/**
	 * Single sign-up task that each picker writes into and doRegister reads back from, so the
	 * screen's choices live here rather than in the views.
	 */
	private OAuth2SignUpTask task;

	private EditText mEmail;

	private EditText mPassword;

	private EditText mName;

	private TextView mGender;

	private DatePicker mDate;

	private TextView mBirthday;

	private TextView mPurpose;

	private TextView mCity;

	private ImageView mAvatar;

	/**
	 * Most recent avatar bitmap, from adjustBitmap or from the crop result.
	 */
	private Bitmap mPic;

	private Spinner provinceSpinner;

	private Spinner citySpinner;

	TextView tv1;

	TextView tv2;

	/**
	 * Both avatar choices set this to true, so a picked or captured image goes to the crop
	 * activity instead of adjustBitmap.
	 */
	boolean needCut = false;

	/**
	 * Last province and city chosen, used to prefill the city dialog when it is opened again.
	 */
	String provinceName;
	String cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_register_layout);
		initView();
		initData();
	}

	/**
	 * @Title: initView
	 * @Description: 初始化视图
	 */
	private void initView() {
		// The second title-bar label is the submit button, which leads to onClickRightButton.
		initTitlebar(getString(R.string.sdk_profile_label_sign), getString(R.string.sdk_profile_btn_submit));
		mImgShu.setVisibility(View.VISIBLE);
		// 输入框
		mEmail = (EditText) findViewById(R.id.register_layout_email);
		mPassword = (EditText) findViewById(R.id.register_layout_password);
		mName = (EditText) findViewById(R.id.register_layout_name);

		mGender = (TextView) findViewById(R.id.register_layout_gender);
		mPurpose = (TextView) findViewById(R.id.register_layout_purpose);
		mBirthday = (TextView) findViewById(R.id.register_layout_birthday);
		mCity = (TextView) findViewById(R.id.register_layout_city);

		mAvatar = (ImageView) findViewById(R.id.register_layout_avatar);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv1 = (TextView) findViewById(R.id.tv1);

		// The text fields share the activity listener; ids not matched in onClick go to
		// super.onClick.
		mEmail.setOnClickListener(this);
		mPassword.setOnClickListener(this);
		mName.setOnClickListener(this);
		mGender.setOnClickListener(this);
		mPurpose.setOnClickListener(this);
		mBirthday.setOnClickListener(this);
		mCity.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		// Both labels open the same AboutActivity.
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		task = new OAuth2SignUpTask();

		mArrGender = getResources().getStringArray(R.array.profile_list_gender);
		genderId = 0;

		Calendar calendar = Calendar.getInstance();
		// The default birthday is the current month and day in 1980, used only to initialise the
		// DatePicker.
		year = 1980;
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);

		mArrPurpose = getResources().getStringArray(R.array.profile_list_purpose);
		purposeId = new boolean[mArrPurpose.length];
		for (int i = 0; i < purposeId.length; i++) {
			purposeId[i] = false;
		}

		// These two arrays are read by the same index, so the key and name resources must stay in
		// the same order.
		mArrProvince = getResources().getStringArray(R.array.province_list);// 省份键名
		mArrProvinceName = getResources().getStringArray(R.array.province_name_list);// 省名
	}

	@Override
	protected void onDestroy() {
		// Drops the resource arrays before the superclass teardown.
		mArrGender = null;
		mArrPurpose = null;
		mArrProvince = null;
		mArrProvinceName = null;
		mArrCityName = null;
		super.onDestroy();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A capture that writes to EXTRA_OUTPUT usually returns no Intent, so the camera's image
		// is taken from MediaHelper.tmpUri, not from data.
		final boolean cameraData = (data == null);
		switch (requestCode) {
		case 1:
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = null;
				if (requestCode == 1) {
					uri = MediaHelper.tmpUri;
				} else if (!cameraData & requestCode == 2) {
					uri = data.getData();
				}
				if (uri != null) {
					// When cropping, this break leaves the switch early; the bitmap arrives later
					// under CUT_TAKE_PHOTO, and super.onActivityResult still runs.
					if (needCut) {
						startPhotoZoom(uri);
						break;
					} else {
						mPic = adjustBitmap(uri);
					}
				}

				// If no Uri was found, any earlier mPic is shown and saved again.
				if (mPic != null) {
					mAvatar.setImageBitmap(mPic);
					ImageSDCard is = new ImageSDCard();
					// Saves under a millisecond-timestamp name; doRegister refuses to submit until
					// this path is set on the task.
					String mImagePath = is.saveBitmapDrawable(
							new BitmapDrawable(mPic),
							System.currentTimeMillis() + "",
							ImageSDCard.ORIGIN);
					task.setAvatarFilePath(mImagePath);
					MediaHelper.tmpUri = null;
				}
			} else {
				// Cancelling the camera or gallery closes the whole registration screen, not just
				// the picker.
				finish();
			}
			break;
		case CUT_TAKE_PHOTO:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop intent asks for return-data, so the cropped bitmap comes back in
					// the "data" extra.
					mPic = extras.getParcelable("data");
					if (mPic != null) {
						mAvatar.setImageBitmap(mPic);
						ImageSDCard is = new ImageSDCard();
						String mImagePath = is.saveBitmapDrawable(
								new BitmapDrawable(mPic),
								System.currentTimeMillis() + "",
								ImageSDCard.ORIGIN);
						task.setAvatarFilePath(mImagePath);
						MediaHelper.tmpUri = null;
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_layout_gender) {
			showMyDialog(DIALOG_PROFILE_GENDER);
		} else if (id == R.id.register_layout_birthday) {
			showMyDialog(DIALOG_PROFILE_BIRTHDAY);
		} else if (id == R.id.register_layout_city) {
			showMyDialog(DIALOG_PROFILE_CITY);
		} else if (id == R.id.register_layout_purpose) {
			showMyDialog(DIALOG_PROFILE_PURPOSE);
		} else if (id == R.id.register_layout_avatar) {
			showMyDialog(DIALOG_PROFILE_AVATAR);
		} else {
			super.onClick(v);
		}
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_PROFILE_GENDER:
			// Gender, city and purpose show their own tip dialogs here and then fall through to
			// super.onCreateDialog. Position 0 sets gender "m" seeking "f", and position 1 sets
			// the reverse; any other position changes only the label.
			new TipSex(getActivity(), "请选择(选择后不能修改)",
					new TipSheng.OnResult() {

						@Override
						public void getResult(String result, int mPosition) {
							mGender.setText(result);

							if (mPosition == 0) {
								task.setGender("m");
								task.setGenderFor("f");
							} else if (mPosition == 1) {
								task.setGender("f");
								task.setGenderFor("m");
							}
						}
					}).show();
			break;

		case DIALOG_PROFILE_BIRTHDAY:
			View view = getLayoutInflater().inflate(R.layout.sdk_select_birthday, null);
			// The picker starts at the stored date, so reopening it shows the last confirmed
			// choice; the change listener does nothing.
			mDate = (DatePicker) view.findViewById(R.id.sdk_date_picker);
			DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

				}
			};
			mDate.init(year, month, day, listener);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.sdk_profile_label_birthday_hint);
			builder.setView(view);
			builder.setPositiveButton(R.string.sdk_comment_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Values are kept only on OK. For example, 5 March 1990 gives month 2, which
					// is passed as 3.
					year = mDate.getYear();
					month = mDate.getMonth();
					day = mDate.getDayOfMonth();

					String birth = FormatUtil.parseBirthdayBySeconds(year, month + 1, day);
					task.setBirthday(birth);
					mBirthday.setText(FormatUtil.parseBirthday(birth));
				}
			});
			builder.setNegativeButton(R.string.sdk_comment_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return builder.create();
		case DIALOG_PROFILE_CITY:
			// A custom dialog sized to the screen width minus 160 px, for example 920 px wide on a
			// 1080 px screen.
			final Dialog mDialog = new Dialog(this, R.style.dialog);
			Window window = mDialog.getWindow();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;// 宽度
			new WindowManager.LayoutParams();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			window.setGravity(Gravity.CENTER);// 显示在正中央
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			mDialog.setContentView(R.layout.tip_v1);
			mDialog.getWindow().setLayout(width - 160,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Both buttons only dismiss the dialog, because each Tip_Shuang callback has already
			// written the province and city into the task.
			Button rlleft = (Button) mDialog.findViewById(R.id.tv2);
			Button rlright = (Button) mDialog.findViewById(R.id.tv3);

			rlleft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}

			});

			rlright.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}

			});

			TextView tv1 = (TextView) mDialog.findViewById(R.id.tv1);
			tv1.setText("城市");

			LinearLayout lll = (LinearLayout) mDialog.findViewById(R.id.lll);
			lll.setVisibility(View.GONE);

			final TextView tvwhere = (TextView) mDialog.findViewById(R.id.tvwhere);
			final TextView tvcity = (TextView) mDialog.findViewById(R.id.tvcity);

			if (provinceName != null) {

				tvwhere.setText(provinceName);
			}
			if (cityName != null) {
				tvcity.setText(cityName);
			}

			// Tapping the province or the city label reopens the same two-level picker, which
			// always replaces both names together.
			tvwhere.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Tip_Shuang(getActivity(), 1, mArrProvinceName,
							new Tip_Shuang.OnResult() {

								@Override
								public void getResult(String result1,
										String result2, int mPosition) {
									provinceName = result1;
									cityName = result2;
									tvwhere.setText(provinceName);
									tvcity.setText(cityName);
									task.setProvince(provinceName);
									task.setCity(cityName);
									mCity.setText(provinceName + " "
											+ cityName);
								}
							}).show();
				}
			});

			tvcity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new Tip_Shuang(getActivity(), 1, mArrProvinceName,
							new Tip_Shuang.OnResult() {

								@Override
								public void getResult(String result1,
										String result2, int mPosition) {
									provinceName = result1;
									cityName = result2;
									tvwhere.setText(provinceName);
									tvcity.setText(cityName);
									task.setProvince(provinceName);
									task.setCity(cityName);
									mCity.setText(provinceName + " "
											+ cityName);
								}
							}).show();
				}
			});

			// The picker opens at once, on top of the city dialog.
			new Tip_Shuang(getActivity(), 1, mArrProvinceName,
					new Tip_Shuang.OnResult() {

						@Override
						public void getResult(String result1, String result2,
								int mPosition) {
							provinceName = result1;
							cityName = result2;
							tvwhere.setText(provinceName);
							tvcity.setText(cityName);

							task.setProvince(provinceName);
							task.setCity(cityName);
							mCity.setText(provinceName + " " + cityName);
						}
					}).show();

			break;
		case DIALOG_PROFILE_PURPOSE:

			new TipWhat(getActivity(), new TipSheng.OnResult() {

				@Override
				public void getResult(String result, int mPosition) {
					// An empty result leaves the purpose unset, so doRegister rejects the form.
					// Commas become spaces, so "a,b" is stored as "a b".
					if (result != null && result.length() > 0) {
						result = result.replace(",", " ");
						mPurpose.setText(result);
						task.setPurpose(result.toString().trim());
					}
				}
			}).show();
			break;

		case DIALOG_PROFILE_AVATAR:
			// Item 0 uses the camera and any other item uses the gallery; both turn on cropping.
			CharSequence[] items = { getString(R.string.sdk_capture_photo),
					getString(R.string.sdk_mobile_album) };
			AlertDialog.Builder avatarBuilder = new AlertDialog.Builder(this);
			avatarBuilder.setTitle(R.string.sdk_upload_photo);
			avatarBuilder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						needCut = true;
						doCamera();
					} else {
						needCut = true;
						doPickPhotoFromGallery();
					}
					dialog.dismiss();
				}
			});
			return avatarBuilder.create();
		}
		return super.onCreateDialog(id);
	}

	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 crop at 300×300, returned inline and handled
		// under CUT_TAKE_PHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RegisterActivity.CUT_TAKE_PHOTO);
	}

	private void doCamera() {
		// The camera writes to temp.jpg, and the Uri is kept in MediaHelper.tmpUri so
		// onActivityResult can find the file when no Intent returns.
		File temp = new File(ImageSDCard.IMAGE_PATH, "temp.jpg");
		MediaHelper.tmpUri = Uri.fromFile(temp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaHelper.tmpUri);
		startActivityForResult(intent, 1);
	}

	private void doPickPhotoFromGallery() {
		// Any image type from the content picker, returned under request code 2.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
		i.setType("image/*");
		startActivityForResult(i, 2);

	}

	/**
	 * On a province selection, rebuilds the city spinner from that province's list; with no
	 * selection it falls back to the first province.
	 */
	class SelectProvince implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			provinceId = position;
			citySpinner.setAdapter(getAdapter());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			provinceId = 0;
			citySpinner.setAdapter(getAdapter());
		}

	}

	/**
	 * Records only the city spinner position.
	 */
	class SelectCity implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			cityId = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * The list may be null when the province has no matching city resource.
	 */
	private ArrayAdapter<String> getAdapter() {
		return new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getCityNameList(provinceId));
	}

	/**
	 * 点击右侧按钮后的事件
	 */
	@Override
	protected void onClickRightButton() {
		// The title-bar submit button starts validation and sign-up.
		doRegister();
	}


	/**
	 * @param object
	 * @Title: onTaskFinished
	 * @Description: 通知执行的任务完成
	 */
	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Without a response, only the wait dialog is removed and the chain stops.
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			removeDialog(DIALOG_PLEASE_WAIT);
			return;
		}
		switch (task.getTaskId()) {
		case 10:
			if (resp.getStatusCode() == 200) {
				removeDialog(DIALOG_PLEASE_WAIT);
				// All preferences are cleared before user_id is stored, so values from an earlier
				// session do not survive a successful token reply.
				PreferenceUtil.getInstance().clear();
				OAuth2AccessTokenResponse accessResp = new OAuth2AccessTokenResponse(
						resp.asJsonObject());
				PreferenceUtil.getInstance().putString("user_id",
						accessResp.getUserId());
				// Marks the user as new; the reply for task id 47 reads this flag to open profile
				// setup once.
				UserManager.getInstance().setNewUser();
				OAuth2AccessToken token = UserManager.getInstance()
						.getAccessToken();
				token.setUserId(accessResp.getUserId());
				token.setAccessToken(accessResp.getAccessToken());
				token.setRemindIn(accessResp.getExpiresIn());
				token.setRefreshToken(accessResp.getRefreshToken());
				doUsersShowTask();
			} else {
				removeDialog(DIALOG_PLEASE_WAIT);
				ErrorResponse error = new ErrorResponse(resp.asJsonObject());
				// Only error code 10217 gets a message; other token failures close the wait dialog
				// silently.
				if (error.getErrorCode() == 10217) {
					showToast(getString(R.string.sdk_login_account_or_password_is_error));
				}
			}
			break;
		case 16:
			if (resp.getStatusCode() == 200) {
				// On success, stores the time and logs in with the email and password as they read
				// in the fields now.
				PreferenceUtil.getInstance().putLong("last_register_time",
						System.currentTimeMillis());
				doOauth2AccessTokenTask(mEmail.getText().toString(),
						mPassword.getText().toString());
			} else {
				removeDialog(DIALOG_PLEASE_WAIT);
				if (resp != null) {
					// A duplicate-email reply is found by matching text in the raw response
					// string.
					if (resp.getResponseStr().contains("Email already exists")) {
						new TipExists(getActivity(), null).show();
					}
				}
			}
			break;
		case 47:
			if (resp.getStatusCode() == 200) {
				UserManager.getInstance().setUser(resp.asJsonObject());
				removeDialog(DIALOG_PLEASE_WAIT);
				// The new-user flag is cleared before profile setup opens, so the redirect happens
				// only once.
				if (UserManager.getInstance().isNewUser()) {
					UserManager.getInstance().setOldUser();
					Intent intent = new Intent(
							"com.zalverel.app.intent.action.PROFILE_SETTING");
					intent.putExtra(EXTRA_NEW_USER, true);
					startActivity(intent);
				}
			}
			// The screen closes whether or not the user fetch succeeded.
			finish();
			break;
		}
	}

	/**
	 * @Title: doRegister
	 * @Description: 注册
	 */
	private void doRegister() {
		long nowTime = System.currentTimeMillis();
		long lastTime = PreferenceUtil.getInstance().getLong(
				"last_register_time");
		String email = mEmail.getText().toString();
		// Checks run in order: email, email format, password, gender, purpose, name, birthday,
		// city, avatar. The first failure shows a toast and stops, and values already set on the
		// task stay there.
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_email_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isEmail(email)) {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_email),
					Toast.LENGTH_SHORT).show();
			return;
		}
		task.setEmail(email);
		String password = mPassword.getText().toString();
		// Length is counted in chars: a 5-char password is rejected, and 6 or 16 chars are
		// accepted.
		if (!TextUtils.isEmpty(password) && password.length() >= 6
				&& password.length() <= 16) {
			task.setPassword(password);
		} else {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_password),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(task.getGender())) {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_gender),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(task.getPurpose())) {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_purpose),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String name = mName.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			task.setName(name);
		} else {
			Toast.makeText(this, getString(R.string.sdk_error_label_name),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A missing birthday shows its toast and then falls through to the method's end without
		// submitting.
		if (TextUtils.isEmpty(task.getBirthday())) {
			Toast.makeText(this,
					getString(R.string.sdk_error_label_birthday),
					Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(task.getCity())) {
				Toast.makeText(this,
						getString(R.string.sdk_error_label_city),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(task.getAvatarFilePath())) {
				Toast.makeText(this,
						getString(R.string.sdk_error_label_avatar),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The wait dialog shown here is removed by onTaskFinished.
			showDialog(DIALOG_PLEASE_WAIT);
			doOauth2SignUpTask();
		}
	}

	/**
	 * @param accountId
	 * @param password
	 * @Title: doOauth2AccessTokenTask
	 * @Description: 账号登录授权
	 */
	private void doOauth2AccessTokenTask(String accountId, String password) {
		OAuth2AccessTokenTask task = new OAuth2AccessTokenTask();
		task.setAccountId(accountId);
		task.setPassword(password);
		task.setGrantType("password");
		// Password grant: the password is sent both as the password and as the grant value.
		task.setGrantValue(password);
		executeTask(task, this);
	}

	/**
	 * @Title: doOauth2SignUpTask
	 * @Description: 注册
	 */
	private void doOauth2SignUpTask() {
		// Runs the same task that collected every field on this screen.
		if (task != null) {
			executeTask(task, this);
		}
	}

	/**
	 * @Title: doUsersShowTask
	 * @Description: 用户状态
	 */
	private void doUsersShowTask() {
		UsersShowTask task = new UsersShowTask();
		executeTask(task, this);
	}

	public boolean isTimeWithin24Hour(long now, long last) {
		// Whole hours by integer division: 86,399,999 ms gives 23, which is true, and 86,400,000
		// ms gives 24, which is false. A negative gap also returns true.
		long during = (now - last) / (1000 * 3600);
		if (during < 24) {
			return true;
		} else {
			return false;
		}
	}

	private String[] getCityNameList(int provinceId) {
		// provinceId must be a valid index into mArrProvince.
		String key = mArrProvince[provinceId];
		return getCityNameList(key);
	}

	private String[] getCityNameList(String key) {
		mArrCityName = null;
		String pkgName = getApplication().getApplicationInfo().packageName;
		// getIdentifier returns 0 for a missing resource, which leaves mArrCityName and the return
		// value null.
		int id = getResources().getIdentifier("city_list_" + key, "array",
				pkgName);
		if (id > 0) {
			mArrCityName = getResources().getStringArray(id);
		}
		return mArrCityName;
	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	private Bitmap adjustBitmap(Uri uri) {
		Bitmap bitmap = null;
		int width, height;
		InputStream is = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// The first pass reads only the size and returns no bitmap, and it consumes the
			// stream, so the stream is opened again for the real decode.
			op.inJustDecodeBounds = true;
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, op);
			width = op.outWidth;
			height = op.outHeight;
			is.close();
			is = getContentResolver().openInputStream(uri);
			if (width > 180 || height > 180) {
				// Integer division runs before the float conversion. For example, 1000×600 gives 5
				// and 3, so the sample size is 5, while 200×150 gives 1 and 0, so the sample size
				// is 1.
				float rateW = width / 180;
				float rateH = height / 180;
				float rate = Math.max(rateW, rateH);
				op = new BitmapFactory.Options();
				op.inSampleSize = (int) rate;
				op.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, op);
			} else {
				BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inSampleSize = 1;
				ops.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(is, null, ops);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtil.log(TAG, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the second stream on every path, including failures.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}

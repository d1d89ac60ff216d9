/*
 * Shows a paged list of users filtered by sex, active period, province, city and an optional
 * keyword, and lets the user change those filters. init takes the filter defaults from the
 * signed-in user's profile and lets non-empty values saved in preferences replace them. It then
 * runs the first SearchUsersTask through doTask and registers a receiver for ACTION_DO_FILTER. A
 * broadcast with type 1 opens the keyword bar, whose search icon reruns doTask from page 1. Type 2
 * opens the filter dialog, whose OK button saves the choices and reruns doTask. The filter fields
 * are shared state that doTask reads on every call, so set them before it runs.
 */
package com.zalverel.app.module.fans;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.v3.Tip_Shuang;

public class NearbyFansActivity extends FansPullToRefreshActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioButton mSexRadioButton0;
	private RadioButton mSexRadioButton1;
	private RadioButton mSexRadioButton2;

	private RadioButton mTimeradioButton0;
	private RadioButton mTimeradioButton3;
	private RadioButton mTimeradioButton4;

	/**
	 * Filter values copied into each SearchUsersTask by doTask; a null or empty value leaves that
	 * parameter out of the request.
	 */
	private String mProvince;
	private String mCity;
	/**
	 * Null means any sex, otherwise "m" or "f".
	 */
	private String mSex;
	/**
	 * Null means no time limit; otherwise D1 or D3, a count of seconds sent as the period
	 * parameter.
	 */
	private String mTime;
	private String mScopeLimit;
	
	private String[] mArrProvince;			//省 全拼(小写) 用来得到 城市数组 xml请匹配省的全拼(小写) search_city_list_%1$s
	private String[] mArrProvinceName;		//省 汉字（弹出框选择时用）
	private String[] mArrCityName;

	private String keyword;
	private EditText etKeyWord;

	public static final String KEY_WORD = "key_word";

	public static final String KEY_PROVINCE = "key_province";
	public static final String KEY_CITY = "key_city";
	public static final String KEY_SEX = "key_sex";
	public static final String KEY_TIME = "key_time";
	public static final String KEY_SCOPE_LIMIT = "key_scope_limit";

	/**
	 * 60 * 60 * 24 = 86400 seconds, and D3 is three times that, 259200.
	 */
	private static final String D1 = String.valueOf(60 * 60 * 24);// 一天
	private static final String D3 = String.valueOf(60 * 60 * 24 * 3);// 三天

	private Spinner provinceSpinner, citySpinner;
	/**
	 * Written by the spinner listeners; provinceId indexes mArrProvince to pick the city array.
	 */
	private int provinceId, cityId;// 选中的省份ID城市

	/** 接收筛选广播：type 为 1 显示搜索栏，为 2 显示筛选对话框 */
	private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which matches neither branch, so the broadcast is
			// ignored.
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {// 搜索开始
				showSearchBar();
			} else if (type == 2) {// 筛选
				hideSearchBar();
				// Id 0 is DIALOG_DO_FILTER, the filter case of onCreateDialog; hiding the bar
				// first clears any keyword so it is not combined with the filters.
				showDialog(0);
			}
		}
	};
	/**
	 * Handles the search bar's two icons; showSearchBar sets it on them each time the bar is
	 * shown.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_img:
				hideSearchBar();
				break;
			case R.id.search_img:
				clickSearchBar();
				break;
			}
		}
	};

	public static final int DIALOG_DO_FILTER = 0;
	public static final String ACTION_DO_FILTER = "action_do_filter";

	@Override
	public void init() {
		// The first load always has no keyword and starts at page 1.
		this.keyword = null;
		this.mPage = 1;
		
		mArrProvince = getResources().getStringArray(R.array.search_province_list);
		mArrProvinceName = getResources().getStringArray(R.array.search_province_name_list);

		showMyDialog(DIALOG_PLEASE_WAIT);
		//获取性别
		if (UserManager.getInstance().isGuest() == false&&UserManager.getInstance().getUser().getGender().equals("f")) {
			//用户不是游客，性别是女，那么性别为男
			this.mSex = "m";
		} else {
			// Guests, and users whose gender is not "f", default to "f"; only a signed-in user
			// with gender "f" gets "m".
			this.mSex = "f";
		}
		//获取地点
		if (UserManager.getInstance().isGuest() == false) {
			// Guests keep null province and city unless preferences supply them.
			mProvince=UserManager.getInstance().getUser().getProvince();
			mCity=UserManager.getInstance().getUser().getCity();
		}
		//获取偏好设置的信息。如果存在优先使用
		String tmpProvince = PreferenceUtil.getInstance()
				.getString(KEY_PROVINCE);
		String tmpCity = PreferenceUtil.getInstance().getString(KEY_CITY);
		String tmpScopeLimit = PreferenceUtil.getInstance().getString(KEY_SCOPE_LIMIT);
		String tmpSex = PreferenceUtil.getInstance().getString(KEY_SEX);
		String tmpTime = PreferenceUtil.getInstance().getString(KEY_TIME);
		
		
		// An empty or null stored value never overrides the defaults above, except that a stored
		// empty sex is the "all" choice of the filter dialog.
		if (tmpProvince != null && TextUtils.isEmpty(tmpProvince) == false) {
			mProvince = tmpProvince;
		}
		if (tmpCity != null && TextUtils.isEmpty(tmpCity) == false) {
			mCity = tmpCity;
		}
		if (tmpScopeLimit != null && TextUtils.isEmpty(tmpScopeLimit) == false) {
			mScopeLimit = tmpScopeLimit;
		}
		if (tmpSex != null) {
			// An empty stored sex becomes null, meaning any sex; any other stored string is used
			// as it is.
			mSex = TextUtils.isEmpty(tmpSex) ? null : tmpSex;
		}
		if (tmpTime != null && TextUtils.isEmpty(tmpTime) == false) {
			mTime = tmpTime;
		}
		
		// The receiver is registered after the first request starts, and onDestroy unregisters it,
		// so the two calls must stay paired.
		doTask();

		IntentFilter filter = new IntentFilter(ACTION_DO_FILTER);
		registerReceiver(mFilterReceiver, filter);
	}

	@Override
	protected void doTask() {
		// Builds a new task on every call from the current fields; mPage goes out as a string, so
		// page 2 is sent as "2".
		SearchUsersTask task = new SearchUsersTask();
		task.setGender(mSex);
		task.setTime(mTime);
		task.setProvince(mProvince);
		task.setCity(mCity);
		task.setScopeLimit(mScopeLimit);
		task.setPage(String.valueOf(mPage));
		task.setKeyWord(keyword);
		executeTask(task, this);
	}

	@Override
	protected void onDestroy() {

		mArrProvince = null;
		mArrProvinceName = null;
		mArrCityName = null;
		
		// Must match the registerReceiver call in init, because unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(mFilterReceiver);
		super.onDestroy();
	}

	/** 显示搜索栏 */
	private void showSearchBar() {
		findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		// Pushes the list down 50 pixels so the bar does not cover it; hideSearchBar sets the
		// padding back to 0.
		mPullToRefreshListView.setPadding(0, 50, 0, 0);

		// The listeners are set again on every show, each time to the same handler.
		findViewById(R.id.delete_img).setOnClickListener(onclick);
		findViewById(R.id.search_img).setOnClickListener(onclick);
	}

	private void clickSearchBar() {
		// Reads the keyword and restarts at page 1 with sex and time cleared, so a keyword search
		// ignores those two filters while province, city and scope limit still apply; the cleared
		// values are not written to preferences.
		etKeyWord = (EditText) findViewById(R.id.fans_search_content);
		keyword = etKeyWord.getText().toString();
		mPage = 1;
		mSex = null;
		mTime = null;
		doTask();
	}

	private void hideSearchBar() {
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		mPullToRefreshListView.setPadding(0, 0, 0, 0);
		// The next doTask omits the keyword; the list is not reloaded here.
		keyword = null;
		if (etKeyWord != null) {
			etKeyWord.setText("");
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DO_FILTER:
			// Builds a new dialog on every call, ties its controls to the filter fields and shows
			// it here.
			final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
			Window window = mDialog.getWindow();

			//获得屏幕尺寸
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int splaywidth = dm.widthPixels;
			WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
			new ArrayAdapter<String>(getActivity(), R.layout.simple_logo_item, R.id.tv1, mArrProvinceName);
		    //设置window属性  
			window.setAttributes(wl);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			window.setGravity(Gravity.CENTER);
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// The content is set before the resize below, which sets the width to the screen width
			// minus 160 pixels, so 1080 gives 920.
			mDialog.setContentView(R.layout.tip_filter);
			 //按屏幕尺寸来设置弹出框的宽度
		    mDialog.getWindow().setLayout(splaywidth-160, WindowManager.LayoutParams.WRAP_CONTENT);
			Button btnc=(Button)mDialog.findViewById(R.id.btnc);
			Button btnok=(Button)mDialog.findViewById(R.id.btnok);
			btnc.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog; province, city or sex picked in it stay in
					// the fields for the next doTask but are not saved.
					mDialog.dismiss();
				}
			});
			btnok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK always turns the scope limit on and restarts at page 1.
					mScopeLimit = "1";// 范围都是限制的
					mPage = 1;// 从第一页开始
					//更新偏好设置数据
					PreferenceUtil.getInstance().putString(KEY_PROVINCE,
							mProvince);
					PreferenceUtil.getInstance().putString(KEY_CITY, mCity);
					// "All" (null) is stored as "", since a null value removes the key.
					PreferenceUtil.getInstance().putString(KEY_SEX, mSex == null ? "" : mSex);
					PreferenceUtil.getInstance().putString(KEY_SCOPE_LIMIT,
							mScopeLimit);
					//更新数据
					doTask();
					// The request is started before the dialog closes.
					mDialog.dismiss();
				}
			});
			final TextView tvwhere=(TextView)mDialog.findViewById(R.id.tvwhere);
			final TextView tvcity=(TextView)mDialog.findViewById(R.id.tvcity);
			// Each label keeps its layout text while its field is null.
			if(mProvince!=null){
				tvwhere.setText(mProvince+" "+mCity);
			}
			if(mCity!=null){
				tvcity.setText(mCity);
			}
			tvwhere.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker's result replaces both province and city at once; nothing is
					// saved until OK.
					new Tip_Shuang(getActivity(), mArrProvinceName, new Tip_Shuang.OnResult() {
						@Override
						public void getResult(String str, String str2,int v) {
							mProvince=str;
							mCity=str2;
							tvwhere.setText(mProvince+" "+mCity);
							tvcity.setText(mCity);
						}
					}).show();
				
				}
			});
			tvcity.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new Tip_Shuang(getActivity(), mArrProvinceName, new Tip_Shuang.OnResult() {
						@Override
						public void getResult(String str, String str2,int v) {
							mProvince=str;
							mCity=str2;
							tvwhere.setText(mProvince);
							tvcity.setText(mCity);
						}
					}).show();
				}
			});
			// The initial check state follows the stored KEY_SEX value. Anything other than "m" or
			// "f", including null, checks "all" and sets mSex to null to match.
			String sext=PreferenceUtil.getInstance().getString(KEY_SEX);
			final CheckBox sex_all=(CheckBox)mDialog.findViewById(R.id.sex_all);
			final CheckBox sex_man=(CheckBox)mDialog.findViewById(R.id.sex_man);
			final CheckBox sex_girl=(CheckBox)mDialog.findViewById(R.id.sex_girl);
			if("m".equals(sext)){
				sex_man.setChecked(true);
			}
			else if("f".equals(sext)){
				sex_girl.setChecked(true);
			}
			else{
				mSex = null;
				sex_all.setChecked(true);
			}
			// The three boxes work as one choice: checking one sets mSex and unchecks the other
			// two, while an uncheck arrives with isChecked false and leaves mSex as it was.
			sex_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						mSex = null;
						sex_man.setChecked(false);
						sex_girl.setChecked(false);
					}
				}
			});
			sex_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						mSex="m";
						sex_all.setChecked(false);
						sex_girl.setChecked(false);
					}
				}
			});
			sex_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						mSex="f";
						sex_all.setChecked(false);
						sex_man.setChecked(false);
					}
				}
			});
			// The dialog is shown here instead of being returned; the return value comes from the
			// base class.
			mDialog.show();
			break;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onClick(View v) {
		// Keeps exactly one button checked in the sex group and in the time group, then saves both
		// values and passes the click on to the base class.
		switch (v.getId()) {
		case R.id.radio_button_sex_0:
			mSex = null;
			mSexRadioButton0.setChecked(true);
			mSexRadioButton1.setChecked(false);
			mSexRadioButton2.setChecked(false);
			break;
		case R.id.radio_button_sex_1:
			mSex = "m";
			mSexRadioButton0.setChecked(false);
			mSexRadioButton1.setChecked(true);
			mSexRadioButton2.setChecked(false);
			break;
		case R.id.radio_button_sex_2:
			mSex = "f";
			mSexRadioButton0.setChecked(false);
			mSexRadioButton1.setChecked(false);
			mSexRadioButton2.setChecked(true);
			break;
		case R.id.radio_button_time_0:
			mTime = null;// 不限时间
			mTimeradioButton0.setChecked(true);
			mTimeradioButton3.setChecked(false);
			mTimeradioButton4.setChecked(false);
			break;
		case R.id.radio_button_time_3:
			mTime = D1;// 一天
			mTimeradioButton0.setChecked(false);
			mTimeradioButton3.setChecked(true);
			mTimeradioButton4.setChecked(false);
			break;
		case R.id.radio_button_time_4:
			mTime = D3;// 三天
			mTimeradioButton0.setChecked(false);
			mTimeradioButton3.setChecked(false);
			mTimeradioButton4.setChecked(true);
			break;
		}

		// Both values are saved on every click, even when the id matches none of the cases.
		PreferenceUtil.getInstance().putString(KEY_SEX, mSex);
		PreferenceUtil.getInstance().putString(KEY_TIME, mTime);

		super.onClick(v);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/* 得到地址下拉选项 */
	public ArrayAdapter<String> getAdapter() {
		// Makes a spinner adapter from the cities of the province at provinceId; the list is null
		// when no matching array exists.
		return new ArrayAdapter<String>(NearbyFansActivity.this,
				android.R.layout.simple_spinner_item,
				getCityNameList(provinceId));
	}

	/*
	 * 根据省份下标得到市名。
	 * 
	 * 注意：资源文件名要与省的全拼一致，
	 * 即 String.format("search_city_list_%1$s", province)。
	 */
	public String[] getCityNameList(int provinceId) {
		// A provinceId outside mArrProvince throws ArrayIndexOutOfBoundsException.
		String province = mArrProvince[provinceId];
		return getCityNameList(province);
	}
	/*
	 * 根据省名。得到市名
	 */
	public String[] getCityNameList(String province) {
		// Reset first so that a province with no array returns null rather than the previous
		// province's cities.
		mArrCityName=null;
		String pkgName = getApplication().getApplicationInfo().packageName;
		// Finds the array by name, so province "beijing" resolves search_city_list_beijing;
		// getIdentifier returns 0 when there is no such array.
		int resId = getResources().getIdentifier(
				String.format("search_city_list_%1$s", province),
				"array", pkgName);
		if (resId > 0) {
			mArrCityName = getResources().getStringArray(resId);
		}
		return mArrCityName;
	}

	class SelectProvince implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Each new province replaces the city spinner's list.
			provinceId = position;
			citySpinner.setAdapter(getAdapter());
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// With nothing selected, the first province's cities are shown.
			provinceId = 0;
			citySpinner.setAdapter(getAdapter());
		}
	}

	class SelectCity implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Only records the position.
			cityId = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}

/*
 * Shows a two-column picker. The left ListView lists the caller's mArr entries, and the right one
 * lists the cities for the picked left entry. A left tap looks up that row's code in a province
 * array, loads the city array named after the code, and swaps in a new right adapter. A right tap
 * reports the province name, the city name and the city index to OnResult, then closes the dialog.
 * The two constructors differ only in which province arrays they load and which city-resource
 * prefix they search, so mArr must line up index by index with those arrays.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalverel.app.R;

public class Tip_Shuang {
	private Dialog mDialog;
	private Activity context;
	ListView listView, listViewr;
	OnResult onResult;
	/**
	 * mArrcityName backs the right adapter, while mArrCityName is what a right tap reads. The
	 * lookup methods set both to the same array, and before any left tap each holds a single
	 * starting entry.
	 */
	String[] mArrcityName = { "\u4e0d\u9650" };
	private String[] mArrCityName = { "\u4e0d\u9650" };
	/**
	 * Both tabs start as that starting entry, so a right tap before any left tap reports it for
	 * both tab1 and tab2.
	 */
	String tab1 = "\u4e0d\u9650", tab2 = "\u4e0d\u9650";
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter2;
	private String[] mArrProvince;
	private String[] mArrProvinceName;

	/**
	 * This constructor reads province_list and province_name_list and resolves cities with the
	 * city_list_ prefix through getCityNameListX.
	 */
	public Tip_Shuang(Activity context, int type, String[] mArr,
			final OnResult listener) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult = listener;
		mArrProvince = context.getResources().getStringArray(
				R.array.province_list);
		mArrProvinceName = context.getResources().getStringArray(
				R.array.province_name_list);
		Window window = this.mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels, height = dm.heightPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		adapter = new ArrayAdapter<String>(context,
				R.layout.simple_logo_item, R.id.tv1, mArr);
		adapter2 = new ArrayAdapter<String>(context,
				R.layout.simple_logo_item, R.id.tv1, mArrcityName);
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		window.setLayout(-2, -2);
		this.mDialog.setContentView(R.layout.tip_shuang);
		// Both sides are the screen size minus 160 px, for example 1080x1920 becomes 920x1760, so
		// each column gets most of the screen height.
		this.mDialog.getWindow().setLayout(width - 160, height - 160);
		listView = (ListView) mDialog.findViewById(R.id.qlist);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listViewr = (ListView) mDialog.findViewById(R.id.qlistr);
		listViewr.setDivider(null);
		listViewr.setAdapter(adapter2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row of mArr but indexes mArrProvince and mArrProvinceName,
				// which is why mArr must follow their order.
				mArrcityName = getCityNameListX(arg2);
				tab1 = mArrProvinceName[arg2];
				// A fresh adapter over the new city array replaces the old one, so the right
				// column redraws with this province's cities.
				adapter2 = new ArrayAdapter<String>(context,
						R.layout.simple_logo_item, R.id.tv1, mArrcityName);
				listViewr.setAdapter(adapter2);
			}
		});
		listViewr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// mArrCityName was set by the last left tap to the array the right adapter shows,
				// so arg2 picks the tapped city name.
				tab2 = mArrCityName[arg2];
				listener.getResult(tab1, tab2, arg2);
				mDialog.dismiss();
			}
		});

	}

	/**
	 * Same picker as the other constructor, but it reads search_province_list and
	 * search_province_name_list and resolves cities with the search_city_list_ prefix.
	 */
	public Tip_Shuang(Activity context, String[] mArr, final OnResult listener) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult = listener;
		mArrProvince = context.getResources().getStringArray(
				R.array.search_province_list);
		mArrProvinceName = context.getResources().getStringArray(
				R.array.search_province_name_list);
		Window window = this.mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels, height = dm.heightPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		adapter = new ArrayAdapter<String>(context,
				R.layout.simple_logo_item, R.id.tv1, mArr);
		adapter2 = new ArrayAdapter<String>(context,
				R.layout.simple_logo_item, R.id.tv1, mArrcityName);
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		window.setLayout(-2, -2);
		this.mDialog.setContentView(R.layout.tip_shuang);
		this.mDialog.getWindow().setLayout(width - 160, height - 160);
		listView = (ListView) mDialog.findViewById(R.id.qlist);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listViewr = (ListView) mDialog.findViewById(R.id.qlistr);
		listViewr.setDivider(null);
		listViewr.setAdapter(adapter2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mArrcityName = getCityNameList(arg2);
				tab1 = mArrProvinceName[arg2];
				adapter2 = new ArrayAdapter<String>(context,
						R.layout.simple_logo_item, R.id.tv1, mArrcityName);
				listViewr.setAdapter(adapter2);
			}
		});
		listViewr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tab2 = mArrCityName[arg2];
				// The city's row index goes out as the int argument, and the dialog closes right
				// after.
				listener.getResult(tab1, tab2, arg2);
				mDialog.dismiss();
			}
		});

	}

	public void show() {
		this.mDialog.show();
	}

	public interface OnResult {
		void getResult(String tab1, String tab2, int i);
	}

	/**
	 * Turns a left-row index into its province code, then into that code's city array.
	 */
	public String[] getCityNameList(int index) {
		String code = mArrProvince[index];
		return getCityNameList(code);
	}

	/**
	 * Finds the array named search_city_list_ plus the code at runtime. getIdentifier returns 0
	 * when no such resource exists, and then null is returned. Writing mArrCityName is a side
	 * effect the right-tap listener depends on.
	 */
	public String[] getCityNameList(String code) {
		mArrCityName = null;
		String pkgName = context.getApplication().getApplicationInfo().packageName;
		int id = context.getResources().getIdentifier(
				"search_city_list_" + code, "array", pkgName);
		if (id > 0) {
			mArrCityName = context.getResources().getStringArray(id);
		}
		return mArrCityName;
	}

	private String[] getCityNameListX(int index) {
		String code = mArrProvince[index];
		return getCityNameListX(code);
	}

	/**
	 * Same lookup as getCityNameList(String) but with the city_list_ prefix. A missing resource
	 * gives id 0, so the field and the result are null.
	 */
	public String[] getCityNameListX(String code) {
		mArrCityName = null;
		String pkgName = context.getApplication().getApplicationInfo().packageName;
		int id = context.getResources().getIdentifier("city_list_" + code,
				"array", pkgName);
		if (id > 0) {
			mArrCityName = context.getResources().getStringArray(id);
		}
		return mArrCityName;
	}
}

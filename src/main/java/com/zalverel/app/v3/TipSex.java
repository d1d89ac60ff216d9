/*
 * Shows a single-choice dialog listing two fixed entries in the tip_sheng layout. A tap reports
 * the entry text and its position (0 or 1) to the TipSheng.OnResult, then closes the dialog. The
 * two constructors differ only in the title, which is either fixed or supplied by the caller. The
 * width is the screen width minus 160 pixels, and show must be called to display it.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.R;

public class TipSex {

	ListView listView;
	ArrayAdapter<String> adapter;
	private Dialog mDialog;
	private Context context;
	/**
	 * Array order defines the reported index: the first entry reports 0 and the second reports 1.
	 */
	String[] mArrProvinceName={"男士","女士"};
	TipSheng.OnResult onResult;
	TextView tvtitle;
	public TipSex(Activity context,TipSheng.OnResult onResult) {
		
		
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult=onResult;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // Each string fills the R.id.tv1 view of one simple_logo_item row.
        adapter = new ArrayAdapter<String>(context, R.layout.simple_logo_item,R.id.tv1, mArrProvinceName);
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_sheng);	
		tvtitle=(TextView)mDialog.findViewById(R.id.tvtitle);
		tvtitle.setText("要找(单选)");
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView = (ListView) mDialog.findViewById(R.id.qlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, which indexes the same array backing the
				// adapter. The callback runs before the dialog closes.
				onResult.getResult(mArrProvinceName[arg2], arg2);
				mDialog.dismiss();
			}
		});
	}
	/**
	 * Same as the first constructor, except that the title comes from the caller.
	 */
	public TipSex(Activity context,String title,TipSheng.OnResult onResult) {
		
		
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult=onResult;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        adapter = new ArrayAdapter<String>(context, R.layout.simple_logo_item,R.id.tv1, mArrProvinceName);
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_sheng);	
		tvtitle=(TextView)mDialog.findViewById(R.id.tvtitle);
		tvtitle.setText(title);
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView = (ListView) mDialog.findViewById(R.id.qlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onResult.getResult(mArrProvinceName[arg2], arg2);
				mDialog.dismiss();
			}
		});
	}
	public void show() {
		mDialog.show();
	}

}

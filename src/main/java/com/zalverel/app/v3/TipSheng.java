/*
 * Shows a generic single-choice list dialog and defines the OnResult interface that the other tip
 * dialogs also use. A tap reports the item's text and position, then dismisses the dialog. The
 * first constructor sizes the dialog to the screen minus 160 pixels in both dimensions and sets no
 * title. The second wraps the height and sets a caller-supplied title. show must be called to
 * display it.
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

public class TipSheng {

	ListView listView;
	ArrayAdapter<String> adapter;
	private Dialog mDialog;
	private Context context;
	/**
	 * Receives a chosen value and an index. Callers give these their own meaning; TipAuth, for
	 * example, reports "1" and 100.
	 */
	public interface OnResult{
		public void getResult(String value,int  index);
	}
	OnResult onResult;
	
	/**
	 * The array is final so the anonymous listener can read it when reporting a tap.
	 */
	public TipSheng(Activity context,final String[] mArrProvinceName,OnResult onResul) {
		
		
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult=onResul;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        int height=dm.heightPixels;
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        adapter = new ArrayAdapter<String>(context, R.layout.simple_logo_item,R.id.tv1, mArrProvinceName);
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_sheng);	
		
		// Example: a 1080 by 1920 screen gives a 920 by 1760 dialog.
		mDialog.getWindow().setLayout(width - 160, height-160);
		listView = (ListView) mDialog.findViewById(R.id.qlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position indexes the array that backs the adapter, so the reported value
				// matches the tapped row.
				onResult.getResult(mArrProvinceName[arg2], arg2);
				mDialog.dismiss();
			}
		});
	}
	public TipSheng(Activity context,String title,String[] mArrProvinceName,OnResult onResul) {
		
		
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult=onResul;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        int height=dm.heightPixels;
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        adapter = new ArrayAdapter<String>(context, R.layout.simple_logo_item,R.id.tv1, mArrProvinceName);
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_sheng);	
		// Unlike the first constructor, the height wraps its content instead of nearly filling the
		// screen.
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tvtitle=(TextView)mDialog.findViewById(R.id.tvtitle);
		tvtitle.setText(title);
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

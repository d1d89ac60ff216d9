/*
 * Shows a centered dialog on the tip_qq layout in one of two modes, chosen by the constructor
 * used. Given a number string, it shows that string, and the right button reports it to the
 * callback with code 101. Without a number, it shows fixed text, relabels the right button and
 * reports "1" with code 100. In both modes the left button only closes the dialog, and the right
 * button closes it before the callback runs.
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
import android.widget.Button;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;

public class Tip_QQ {
	private Dialog mDialog;
	private Context context;
	TextView qq;
	Button rlleft, rlright;
	android.widget.Button tv2, btn;
	TipSheng.OnResult onResult;

	public Tip_QQ(Activity context, String qqnum, TipSheng.OnResult onResult) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		final int jindou = UserManager.getInstance().getUser().coinCount;
		Window window = mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		window.setLayout(-2, -2);
		mDialog.setContentView(R.layout.tip_qq);
		// The width is the screen width minus 160 px and the height wraps the content; this
		// replaces the -2 layout set above.
		mDialog.getWindow().setLayout(width - 160,
				android.widget.Toolbar.LayoutParams.WRAP_CONTENT);
		qq = (TextView) mDialog.findViewById(R.id.qq);
		qq.setText(qqnum);
		// In tip_qq, id tv1 is the close-only button and tv2 is the one that reports to the
		// callback.
		rlleft = (android.widget.Button) mDialog.findViewById(R.id.tv1);
		rlright = (Button) mDialog.findViewById(R.id.tv2);
		rlleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		rlright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// qqnum is captured from the constructor argument, so the callback receives
				// exactly the string shown in the qq view.
				onResult.getResult(qqnum, 101);

			}
		});

	}

	/**
	 * This mode takes no number, so the qq view and the right button get fixed text in place of
	 * the caller's value.
	 */
	public Tip_QQ(Activity context, TipSheng.OnResult onResult) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		final int jindou = UserManager.getInstance().getUser().coinCount;
		Window window = mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		window.setLayout(-2, -2);
		mDialog.setContentView(R.layout.tip_qq);
		mDialog.getWindow().setLayout(width - 160,
				android.widget.Toolbar.LayoutParams.WRAP_CONTENT);
		qq = (TextView) mDialog.findViewById(R.id.qq);
		qq.setText("\u6682\u65f6\u4e0d\u65b9\u4fbf\u7559QQ\u53f7,\u5148\u7ed9\u6211\u53d1\u79c1\u4fe1\u5427");
		rlleft = (android.widget.Button) mDialog.findViewById(R.id.tv1);
		rlright = (Button) mDialog.findViewById(R.id.tv2);
		rlright.setText("\u53d1\u79c1\u4fe1");
		rlleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		rlright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Code 100 here against 101 in the other constructor lets a shared OnResult tell
				// the two modes apart.
				onResult.getResult("1", 100);

			}
		});

	}

	public void show() {
		this.mDialog.show();
	}

}

/*
 * Builds a centered two-button confirm dialog on the login_tip layout whose text depends on flag.
 * The left button only closes the dialog. The right button closes it and then calls the callback
 * with an empty string and code 8. Both modes report the same code, so the caller must already
 * know which mode it opened to act on the confirm.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;

public class Tip_Gift {
	private Dialog mDialog;
	private Context context;
	RelativeLayout rlleft, rlright;
	TipSheng.OnResult onResult;
	android.widget.Button btn;
	int flag;

	public Tip_Gift(Activity context, int flag, TipSheng.OnResult onResult) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		Window window = mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		window.setLayout(-2, -2);
		mDialog.setContentView(R.layout.login_tip);
		TextView tv1 = (TextView) mDialog.findViewById(R.id.tv1);
		android.widget.Button tv2 = (android.widget.Button) mDialog
				.findViewById(R.id.tv2), tv3 = (Button) mDialog
				.findViewById(R.id.tv3);
		// A flag of 0 picks the send-gift text; every other value, not just 1, picks the
		// not-enough-coins text with a different right-button label.
		if (flag == 0) {
			tv1.setText(R.string.send_gift_to_friend);
			tv2.setText("\u53d6\u6d88");
			tv3.setText("\u786e\u8ba4");
		} else {
			tv1.setText(R.string.no_enough_gold_coin);
			tv2.setText("\u53d6\u6d88");
			tv3.setText("\u53bb\u8d5a\u91d1\u5e01");
		}
		// The width is the screen width minus 160 px, for example 1080 becomes 920, and the height
		// wraps the content.
		mDialog.getWindow().setLayout(width - 160, android.widget.Toolbar.LayoutParams.WRAP_CONTENT);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// onResult here is the constructor parameter captured by the listener, so the
				// callback runs after dismiss with ("", 8).
				onResult.getResult("", 8);

			}
		});
	}

	public void show() {
		this.mDialog.show();
	}

}

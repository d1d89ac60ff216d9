/*
 * Shows a centered two-button prompt from the login_tip layout. R.id.tv2 only closes it, while
 * R.id.tv3 closes it and starts LoginActivity from the given activity. The width is the screen
 * width minus 160 pixels, and nothing appears until show is called.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalverel.app.R;
import com.zalverel.app.activity.LoginActivity;

public class TipLogin {

	Button rlleft;
	Button rlright;
	private Dialog mDialog;
	private Context context;
	Button btn;

	public TipLogin(Activity context) {
		
	
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.login_tip);	
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Unlike TipAuth, the closing button here is R.id.tv2 and the acting one is R.id.tv3.
		rlleft= (Button)mDialog.findViewById(R.id.tv2);
		rlright= (Button)mDialog.findViewById(R.id.tv3);
		rlleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		rlright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the new activity starts, so it does not stay on
				// top when the user returns.
				mDialog.dismiss();
				Intent i = new Intent(context,LoginActivity.class);
				context.startActivity(i);
				
			}
		});
	}
	public void show() {
		mDialog.show();
	}

}

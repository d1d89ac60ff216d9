/*
 * Shows a centered notice dialog from the register_exists_v3 layout, with one button that only
 * closes it. The dialog is as wide as the screen minus 160 pixels, for example 920 on a 1080-pixel
 * screen. Nothing appears until show is called.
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
import android.widget.LinearLayout;

import com.zalverel.app.R;

public class TipExists {

	
	
	private Dialog mDialog;
	private Context context;
	Button btn;
	TipSheng.OnResult onResult;
	public TipExists(Activity context,TipSheng.OnResult onResult) {
		
		this.onResult=onResult;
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
		mDialog.setContentView(R.layout.register_exists_v3);	
		// This must follow setContentView, or the earlier wrap-content layout would stay in
		// effect.
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		btn= (Button)mDialog.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	public void show() {
		mDialog.show();
	}

}

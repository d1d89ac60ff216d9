/*
 * Shows the fixed tip_qq_t layout in a centered dialog. Its only wired button, btn, closes the
 * dialog, and nothing is reported back to the caller.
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
import com.zalverel.app.framework.provider.UserManager;

public class Tip_QQ_T {
	private Dialog mDialog;
	private Context context;
	RelativeLayout rlleft, rlright;
	TextView tv2, nprice;
	Button btn;

	public Tip_QQ_T(Activity context) {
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
		mDialog.setContentView(R.layout.tip_qq_t);
		// The width is the screen width minus 160 px, for example 1080 becomes 920, and the height
		// wraps the content; this replaces the -2 layout set above.
		mDialog.getWindow().setLayout(width - 160,
				android.widget.Toolbar.LayoutParams.WRAP_CONTENT);
		// btn is the only view looked up; any other controls in tip_qq_t get no listener here.
		btn = (Button) mDialog.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	public void show() {
		this.mDialog.show();
	}

}

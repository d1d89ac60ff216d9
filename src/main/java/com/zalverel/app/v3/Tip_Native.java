/*
 * Shows the tip_native layout in a dialog set against the left edge of the screen. No listeners
 * are attached here.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;

public class Tip_Native {
	private Dialog mDialog;
	private Context context;
	RelativeLayout rlleft, rlright;
	TextView tv2, nprice;
	Button btn;

	public Tip_Native(Activity context) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		Window window = this.mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		window.setAttributes(wl);
		window.setFlags(1024, 2048);
		// LEFT gravity, together with a width of the screen minus 160 px and full height, makes a
		// side panel instead of the centered box the sibling dialogs use.
		window.setGravity(Gravity.LEFT  );
		window.setLayout(-2, -2);
		this.mDialog.setContentView(R.layout.tip_native);
		// The -2 layout set above is replaced here; with a 1080 px screen the panel is 920 px wide
		// and as tall as the window allows.
		this.mDialog.getWindow().setLayout(width-160, android.widget.Toolbar.LayoutParams.MATCH_PARENT);		

	}

	public void show() {
		this.mDialog.show();
	}
}

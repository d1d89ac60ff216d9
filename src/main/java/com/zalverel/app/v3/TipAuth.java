/*
 * Builds a centered dialog that shows the current user's coin count with two buttons, where the
 * left one only closes it. With the first constructor, the right button closes the dialog and
 * opens the gold coin screen. With the second, the right button is relabeled and reports a tip
 * choice through a TipSheng.OnResult. Both constructors set up the window the same way, and
 * nothing appears until show is called.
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
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.Utility;

public class TipAuth {

	TextView nprice;
	
	Button rlleft;
	Button rlright;
	private Dialog mDialog;
	private Context context;
	Button btn;
	TipSheng.OnResult onResult;
	TextView tv2;
	public TipAuth(Activity context) {
		
	
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		// The count is read once at construction, so later changes are not shown. getUser must
		// return a user here, because its result is dereferenced.
		int count =UserManager.getInstance().getUser().coinCount;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_auth);	
		// Width is set after setContentView and overrides the earlier wrap-content layout.
		// Example: a 1080-pixel-wide screen gives 920.
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		nprice= (TextView)mDialog.findViewById(R.id.nprice);
		nprice.setText(count+"金币");
		rlleft= (Button)mDialog.findViewById(R.id.tv4);
		// The right button is R.id.tv2, the same view the second constructor relabels through tv2.
		rlright= (Button)mDialog.findViewById(R.id.tv2);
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
				Utility.showGoldCoinActivity(context);
				
			}
		});
	}
	public TipAuth(Activity context,TipSheng.OnResult onResult) {
		
		
		mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		int count =UserManager.getInstance().getUser().coinCount;
		Window window = mDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 宽度
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        window.setAttributes(wl);
        window.setFlags(1024, 2048);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);		
		mDialog.setContentView(R.layout.tip_auth);	
		mDialog.getWindow().setLayout(width - 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		nprice= (TextView)mDialog.findViewById(R.id.nprice);
		nprice.setText(count+"金币");
		// tv2 and rlright both refer to R.id.tv2, so the new label appears on the button that
		// reports the tip.
		tv2= (Button)mDialog.findViewById(R.id.tv2);
		tv2.setText("支付小费");
		rlleft= (Button)mDialog.findViewById(R.id.tv4);
		rlright= (Button)mDialog.findViewById(R.id.tv2);
		rlleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		rlright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//支付小费，传入值100
				mDialog.dismiss();
				// The dialog closes first, then reports value "1" and index 100 to the
				// constructor's listener argument.
				onResult.getResult("1", 100);
				
			}
		});
	}
	public void show() {
		mDialog.show();
	}

}

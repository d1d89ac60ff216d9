/*
 * Shows a tip banner added to the activity's content view. It slides down from above its own
 * height while fading in over half a second, holds, then slides back up and fades to half opacity
 * starting at 1.5 seconds. The context must be an Activity, since it is cast to add the view.
 */
package com.zalverel.app.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverel.app.R;

public class ToastAndDialog {

	public static void Toast(Context context, String tip, int left, int right) {

		TextView textControl = new TextView(context);
		textControl.setText(tip);
		textControl.setBackgroundResource(R.drawable.ic_tipline);
		textControl.setGravity(Gravity.CENTER_HORIZONTAL);
		textControl.setPadding(0, 8, 0, 0);
		textControl.setTextSize(18);
		textControl.setTextColor(Color.parseColor("#ffffff"));
		// right is used as the banner width in pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(right,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		((Activity) context).addContentView(textControl, params);

		// Measuring with unspecified specs gives a height before layout, which is used as the
		// slide distance.
		textControl.measure(0, 0);

		TranslateAnimation ta = new TranslateAnimation(0, 0,
				-textControl.getMeasuredHeight(), 0);
		ta.setDuration(500);

		AlphaAnimation aa = new AlphaAnimation(0.5f, 1);
		aa.setDuration(500);

		TranslateAnimation ta2 = new TranslateAnimation(0, 0, 0,
				-textControl.getMeasuredHeight());
		ta2.setDuration(500);
		// A 1500 ms offset plus 500 ms duration runs the exit from 1.5 s to 2 s.
		ta2.setStartOffset(1500);

		AlphaAnimation aa2 = new AlphaAnimation(1, 0.5f);
		aa2.setDuration(500);
		aa2.setStartOffset(1500);

		AnimationSet as = new AnimationSet(true);
		// Adding order does not set timing: all four start together, the offsets decide when each
		// runs, translations add up and alphas multiply.
		as.addAnimation(ta2);
		as.addAnimation(aa2);
		as.addAnimation(ta);
		as.addAnimation(aa);
		// Fill-after keeps the final state, shifted up by its height at half opacity, once the
		// animations end.
		as.setFillAfter(true);
		textControl.startAnimation(as);
	}

}

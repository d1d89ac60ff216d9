/*
 * Waits until the welcome count text is non-empty, then prints the launcher's class name and the
 * text of each visible non-empty TextView, walking the window's views depth-first.
 */
package com.zalverel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalverel.app.framework.net.HttpClientHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Boots FansbookApp with the real manifest, launches its launcher activity (MAIN/LAUNCHER) against
 * the servers that Start set up, and prints the screen's visible texts once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void launch() throws Exception {
		HttpClientHelper.getInstance().init();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		final TextView count = (TextView) activity.findViewById(R.id.tv_welcome_count);
		// waitUntil runs the main looper while waiting and fails after ten seconds if the count
		// stays empty.
		Backend.waitUntil(() -> count.getText().length() > 0);
		System.out.println("Screen: " + launcher.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view ends the walk for its whole subtree, so texts inside hidden
		// containers are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

}

package com.zalverel.app.module.fans;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.view.PullToRefreshListView;
import com.zalverel.app.framework.api.users.UsersUpdateTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.module.zone.task.FriendshipsCreateTask;

import java.util.ArrayList;
import java.util.List;

import stubs.server.FansbookServer;

/**
 * Test support for the fans lists: users made on the backend replacement, living where the tests
 * want them, following whom they want; and a list screen's rows, "more" footer and pull.
 */
final class People {

	private People() {
	}

	/** Creates n users living in province and city, as they would set it; returns their ids. */
	static List<String> living(FansbookServer server, int n, String gender, String province, String city) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			Backend.signIn(server, "near", gender);
			UsersUpdateTask place = new UsersUpdateTask();
			place.setCity(province + " " + city);
			place.run();
			ids.add(UserManager.getInstance().getUser().getId());
		}
		return ids;
	}

	/** The signed-in user follows the user with the given id. */
	static void follow(String userId) {
		FriendshipsCreateTask follow = new FriendshipsCreateTask();
		follow.setUserId(userId);
		follow.run();
	}

	/** A place no other test lives in. */
	static String newPlace() {
		return Backend.email("p").split("@")[0];
	}

	/** The ids of the users a list screen shows (null before its first page). */
	static List<String> shown(Activity screen) {
		ListAdapter rows = list(screen).getAdapter();
		if (rows == null) {
			return null;
		}
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof User) {
				ids.add(((User) rows.getItem(i)).getId());
			}
		}
		return ids;
	}

	/** Taps the list's "more" footer. */
	static void more(Activity screen) {
		ListView list = list(screen);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.listitem_footer_layout_more_textview).performClick();
	}

	/** Pulls the list down past its header and lets go. */
	static void pull(Activity screen) {
		PullToRefreshListView container = container(screen);
		float distance = 3 * container.mCurRefreshViewHeight * screen.getResources().getDisplayMetrics().density;
		float[] ys = { 100, 100 + distance / 2, 100 + distance, 100 + distance };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0);
			container.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static ListView list(Activity screen) {
		return container(screen).getList();
	}

	private static PullToRefreshListView container(Activity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_view_layout_container);
	}
}

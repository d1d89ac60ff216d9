package com.zalverel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets a test's background requests end within the test. The app's requests run one after the
 * other on AsyncTask's serial executor, which outlives a test: a request still queued when the
 * test ends would report to the next test's main looper, to a screen of a user who is gone.
 */
public final class BackgroundWork {

	private BackgroundWork() {
	}

	/** Runs the queue and the main looper until neither has work left (requests may chain). */
	public static void settle() throws Exception {
		for (int round = 0; round < 5; round++) {
			final AtomicBoolean reached = new AtomicBoolean();
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					reached.set(true);
				}
			});
			Backend.waitUntil(() -> reached.get());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

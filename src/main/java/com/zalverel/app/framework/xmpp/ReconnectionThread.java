/*
 * Runs a reconnect loop on its own thread. Each round sleeps and then calls xmppManager.connect.
 * The loop ends when the manager reports authentication or the thread is interrupted.
 */
package com.zalverel.app.framework.xmpp;

import com.zalverel.app.framework.utils.LogUtil;

/**
 * Connects again, waiting longer after each failed round, until the account is logged in.
 */
public class ReconnectionThread extends Thread {

	private static final String TAG = ReconnectionThread.class.getSimpleName();

	private final XmppManager xmppManager;
	private int attempts;

	public ReconnectionThread(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted() && !xmppManager.isAuthenticated()) {
				// attempts 0–6 wait 10 s, 7–12 wait 60 s, and every later round waits 300 s; e.g.
				// the eighth round (attempts 7) waits 60 s.
				long seconds = attempts < 7 ? 10 : attempts < 13 ? 60 : 300;
				LogUtil.debug(TAG, "reconnecting in " + seconds + "s");
				Thread.sleep(seconds * 1000);
				xmppManager.connect();
				attempts++;
			}
		} catch (InterruptedException e) {
			LogUtil.debug(TAG, "reconnection stopped");
		}
	}

}

/*
 * Keeps a running count that callers raise and lower around tasks, logging each new total with the
 * owning service's class name.
 */
package com.zalverel.app.framework.xmpp;

import com.zalverel.app.framework.utils.LogUtil;

/**
 * Counts the XMPP tasks that are queued or running.
 */
public class TaskTracker {

	private static final String TAG = TaskTracker.class.getSimpleName();

	private final XmppService xmppService;
	/**
	 * Guarded by this object's monitor, since only the two synchronized methods touch it.
	 */
	private int count;

	public TaskTracker(XmppService xmppService) {
		this.xmppService = xmppService;
	}

	public synchronized void increase() {
		count++;
		LogUtil.debug(TAG, "tasks of " + xmppService.getClass().getSimpleName() + ": " + count);
	}

	public synchronized void decrease() {
		count--;
		LogUtil.debug(TAG, "tasks of " + xmppService.getClass().getSimpleName() + ": " + count);
	}

}

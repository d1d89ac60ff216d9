package com.zalverel.app.framework.xmpp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Submits XMPP tasks to the service's executor; null once the executor is shut down.
 */
public class TaskSubmitter {

	private final XmppService xmppService;

	public TaskSubmitter(XmppService xmppService) {
		this.xmppService = xmppService;
	}

	public Future<?> submit(Runnable task) {
		ExecutorService executor = xmppService.getExecutorService();
		if (executor.isShutdown() || executor.isTerminated() || task == null) {
			return null;
		}
		return executor.submit(task);
	}

}

/*
 * Android Service that, when created, builds a single-thread executor, a TaskSubmitter, a
 * TaskTracker and an XmppManager, then submits a task that starts the connection. connect and
 * disconnect each submit a Runnable that calls the matching method on the manager. All these
 * objects are static, so the getters return the ones from the most recent onCreate.
 */
package com.zalverel.app.framework.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalverel.app.framework.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XmppService extends Service {

	private static final String TAG = XmppService.class.getSimpleName();
	
	public static final String SERVICE_NAME = XmppService.class.getName();
	private static ExecutorService executorService;
	private static TaskSubmitter taskSubmitter;
	private static TaskTracker taskTracker;
	private static XmppManager xmppManager;

	@Override
	public void onCreate() {
		LogUtil.debug(TAG, "onCreate()...");
		
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this);
		taskTracker = new TaskTracker(this);
		
		xmppManager = new XmppManager(this);
		// start only calls connect, which submits another Runnable, so the manager's connect runs
		// from a second submission.
		taskSubmitter.submit(new Runnable(){
			@Override
			public void run() {
				start();
			}
		});
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.debug(TAG, "onStart()...");
	}

	@Override
	public void onDestroy() {
		LogUtil.debug(TAG, "onDestroy()...");
		stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.debug(TAG, "onBind()...");
		
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.debug(TAG, "onRebind()...");
		
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.debug(TAG, "onUnbind()...");
		
		// Returning true asks the system to call onRebind rather than onBind when clients bind
		// again.
		return true;
	}

	public void connect() {
		LogUtil.debug(TAG, "connect()...");
		
		taskSubmitter.submit(new Runnable(){

			@Override
			public void run() {
				getXmppManager().connect();
			}
		});
	}

	public void disconnect() {
		LogUtil.debug(TAG, "disconnect()...");

		taskSubmitter.submit(new Runnable(){

			@Override
			public void run() {
				getXmppManager().disconnect();
			}
		});
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	public XmppManager getXmppManager() {
		return xmppManager;
	}

	private void start() {
		LogUtil.debug(TAG, "start()...");
		
		// connect to server
		connect();
	}

	private void stop() {
		LogUtil.debug(TAG, "stop()...");
		
		// disconnect from server and shut down the executor
		disconnect();
		// shutdown lets work already submitted finish but refuses new tasks; onCreate makes a
		// fresh executor if the service is created again.
		executorService.shutdown();
	}
	
}

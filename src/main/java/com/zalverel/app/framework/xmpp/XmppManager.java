/*
 * Runs the XMPP connect, register and login steps as a queue of Runnables submitted one at a time
 * through the service's TaskSubmitter. addTask submits a task at once when the queue is empty and
 * nothing is running, and otherwise appends it, so queued tasks start only when runTask is called.
 * Each addTask raises the service's TaskTracker count and each runTask call lowers it. The
 * connection and the service reference are static, so every instance shares them.
 */
package com.zalverel.app.framework.xmpp;

import android.os.Handler;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppManager {

	private static final String TAG = XmppManager.class.getSimpleName();

	public static final int XMPP_PORT = 5222;
	public static final String XMPP_HOST = "im.chat-host.example";
	
	/**
	 * Preference key whose presence alone marks the account as registered; isRegistered only
	 * checks that it exists, and removeAccount deletes it.
	 */
	public static final String XMPP_USERNAME = "xmpp_username";
	private static XMPPConnection connection;

	private static XmppService xmppService;
	private ConnectionListener connectionListener;

	private Handler handler;

	private String password;
	private String username;

	private Thread reconnection;
	
	/**
	 * Pending tasks in run order; the list is also the lock that guards running and futureTask.
	 */
	private List<Runnable> taskList;
	private Future<?> futureTask;//异步任务
	private boolean running;//正在执行

	public XmppManager(XmppService xmppService) {
		running = false;
		XmppManager.xmppService = xmppService;

		connectionListener = new XmppConnectionListener(this);

		String clientId = FansbookApp.CLIENT_ID;
		String userId = PreferenceUtil.getInstance().getString("user_id");
		// Username and password are the same string, the client id and the stored user id joined
		// by an underscore, so "abc" and "42" give "abc_42"; both are fixed when the manager is
		// built.
		password = clientId + "_" + userId;
		username = password;

		handler = new Handler();

		taskList = new ArrayList<Runnable>();
		reconnection = new ReconnectionThread(this);
	}

	public void connect() {
		LogUtil.debug(TAG, "connect()...");
		// When the account is not yet registered this adds three tasks. ConnectTask is submitted
		// at once if the queue is idle, RegisterTask and LoginTask wait in the list, and the
		// tracker count rises by three.
		addTask(new ConnectTask(this));
		// if it doesn't register, register firstly.
		if (!isRegistered()) {
			addTask(new RegisterTask(this));
		}
		addTask(new LoginTask(this));
	}

	public void disconnect() {
		LogUtil.debug(TAG, "disconnect()...");
		terminatePersistentConnection();
	}

	public void terminatePersistentConnection() {
		LogUtil.debug(TAG, "terminatePersistentConnection()...");
		if (isConnected()) {
			getConnection().disconnect();
		}
	}
	
	public static XMPPConnection getConnection() {
		return connection;
	}

	public static void setConnection(XMPPConnection connection) {
		XmppManager.connection = connection;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void startReconnectionThread() {
		synchronized (reconnection) {
			if (!reconnection.isAlive()) {
				// A finished Thread cannot be started again, so a terminated one is replaced by a
				// new ReconnectionThread; the isAlive check keeps a second one from starting while
				// one runs.
				if (reconnection.getState() == Thread.State.TERMINATED) {
					reconnection = new ReconnectionThread(this);
				}
				reconnection.setName("Xmpp Reconnection Thread");
				reconnection.start();
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void reregisterAccount() {
		// Deleting the key first makes isRegistered false, so a later connect also queues
		// registration.
		removeAccount();

		addTask(new RegisterTask(this));
		addTask(new LoginTask(this));
		runTask();
	}

	public List<Runnable> getTaskList() {
		return taskList;
	}

	public Future<?> getFutureTask() {
		return futureTask;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void runTask() {
		LogUtil.debug(TAG, "runTask()...");
		synchronized (taskList) {
			// Reset first so that an empty queue leaves the manager idle and the next addTask
			// submits directly.
			running = false;
			futureTask = null;
			if (!taskList.isEmpty()) {
				Runnable runnable = taskList.get(0);
				taskList.remove(0);
				running = true;
				futureTask = xmppService.getTaskSubmitter().submit(runnable);
				if (futureTask == null) {
					xmppService.getTaskTracker().decrease();
				}
			}
		}
		xmppService.getTaskTracker().decrease();
		LogUtil.debug(TAG, "runTask()...done");
	}
	
	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	public boolean isAuthenticated() {
		return (connection != null && connection.isConnected() && connection.isAuthenticated());
	}

	public boolean isRegistered() {
		return PreferenceUtil.getInstance().contains(XMPP_USERNAME);
	}
	
	public void addTask(Runnable runnable) {
		LogUtil.debug(TAG, "addTask(runnable)...");
		
		xmppService.getTaskTracker().increase();
		synchronized (taskList) {
			if (taskList.isEmpty() && !running) {
				running = true;
				futureTask = xmppService.getTaskSubmitter().submit(runnable);
				// With no Future returned, the count raised above is given back at once.
				if (futureTask == null) {
					xmppService.getTaskTracker().decrease();
				}
			} else {
				taskList.add(runnable);
			}
		}
		LogUtil.debug(TAG, "addTask(runnable)... done");
	}
	
	private void removeAccount() {
		PreferenceUtil.getInstance().remove(XMPP_USERNAME);
	}
	
}

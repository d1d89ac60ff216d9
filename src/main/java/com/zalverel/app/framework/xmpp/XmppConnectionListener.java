/*
 * Smack connection callbacks in which only an error close acts. It disconnects the shared
 * connection if it is still marked connected, then has XmppManager start its reconnection thread;
 * the other callbacks only log.
 */
package com.zalverel.app.framework.xmpp;

import com.zalverel.app.framework.utils.LogUtil;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Starts reconnecting when the connection closes on an error.
 */
public class XmppConnectionListener implements ConnectionListener {

	private static final String TAG = XmppConnectionListener.class.getSimpleName();

	private final XmppManager xmppManager;

	public XmppConnectionListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void connectionClosed() {
		LogUtil.debug(TAG, "connectionClosed()");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		LogUtil.error(TAG, "connectionClosedOnError()", e);
		// A null or already closed connection skips the disconnect; startReconnectionThread runs
		// either way.
		if (XmppManager.getConnection() != null && XmppManager.getConnection().isConnected()) {
			XmppManager.getConnection().disconnect();
		}
		xmppManager.startReconnectionThread();
	}

	@Override
	public void reconnectingIn(int seconds) {
		LogUtil.debug(TAG, "reconnectingIn() " + seconds);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		LogUtil.debug(TAG, "reconnectionFailed() " + e);
	}

	@Override
	public void reconnectionSuccessful() {
		LogUtil.debug(TAG, "reconnectionSuccessful()");
	}

}

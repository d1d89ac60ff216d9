package com.zalverel.app.framework.xmpp;

import com.zalverel.app.framework.utils.LogUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Connects to the XMPP server at XMPP_HOST:XMPP_PORT, or at the "host:port" of the system property
 * "fansbook.xmpp" when it is set, for the domain XMPP_HOST.
 */
public class ConnectTask implements Runnable {

	private static final String TAG = ConnectTask.class.getSimpleName();
	public static final String XMPP_PROPERTY = "fansbook.xmpp";

	private final XmppManager xmppManager;

	public ConnectTask(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		if (!xmppManager.isConnected()) {
			String host = XmppManager.XMPP_HOST;
			int port = XmppManager.XMPP_PORT;
			String server = System.getProperty(XMPP_PROPERTY);
			if (server != null && server.contains(":")) {
				host = server.substring(0, server.lastIndexOf(':'));
				port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
			}
			ConnectionConfiguration config = new ConnectionConfiguration(host, port,
					XmppManager.XMPP_HOST);
			config.setSecurityMode(SecurityMode.disabled);
			XMPPConnection connection = new XMPPConnection(config);
			XmppManager.setConnection(connection);
			try {
				connection.connect();
				LogUtil.debug(TAG, "connected to " + host + ":" + port);
			} catch (XMPPException e) {
				LogUtil.error(TAG, "connect failed", e);
			}
		}
		xmppManager.runTask();
	}

}

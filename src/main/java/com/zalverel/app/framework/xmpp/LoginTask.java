package com.zalverel.app.framework.xmpp;

import android.util.Base64;

import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.utils.LogUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the account in and listens for chat pushes: each body is the Base64 of a message as the
 * server answered its sender, and is stored through MessageManager. A refused login registers the
 * account again.
 */
public class LoginTask implements Runnable {

	private static final String TAG = LoginTask.class.getSimpleName();
	private static final String RESOURCE = "fansbook";

	private final XmppManager xmppManager;

	public LoginTask(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		if (xmppManager.isConnected() && !xmppManager.isAuthenticated()) {
			XMPPConnection connection = XmppManager.getConnection();
			try {
				// Listening before the login, so that the messages kept for this account while it
				// was offline, which the server sends right after the login, are stored too.
				connection.addPacketListener(new ChatListener(), new MessageTypeFilter(Message.Type.chat));
				connection.login(xmppManager.getUsername(), xmppManager.getPassword(), RESOURCE);
				connection.addConnectionListener(xmppManager.getConnectionListener());
			} catch (XMPPException e) {
				LogUtil.error(TAG, "login failed", e);
				if (e.getMessage() != null && e.getMessage().contains("authentication failed")) {
					xmppManager.reregisterAccount();
					return;
				}
				xmppManager.startReconnectionThread();
			}
		}
		xmppManager.runTask();
	}

	private static class ChatListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			String body = ((Message) packet).getBody();
			if (body == null) {
				return;
			}
			try {
				String json = new String(Base64.decode(body, Base64.DEFAULT), "UTF-8");
				MessageManager.getInstance().addMessage(
						new com.zalverel.app.module.chatting.Message(new JSONObject(json)));
			} catch (JSONException e) {
				LogUtil.error(TAG, "not a chat message: " + body, e);
			} catch (java.io.UnsupportedEncodingException e) {
				LogUtil.error(TAG, e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				LogUtil.error(TAG, "not Base64: " + body, e);
			}
		}

	}

}

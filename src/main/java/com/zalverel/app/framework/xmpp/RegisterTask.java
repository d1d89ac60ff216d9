/*
 * Creates the account in-band only when it is not registered yet and the connection is up. It
 * stores the username preference on success or on a conflict, then calls xmppManager.runTask
 * whether registration succeeded, failed or was skipped.
 */
package com.zalverel.app.framework.xmpp;

import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.jivesoftware.smack.XMPPException;

/**
 * Registers the account in-band; an account that already exists counts as registered.
 */
public class RegisterTask implements Runnable {

	private static final String TAG = RegisterTask.class.getSimpleName();
	/**
	 * XMPP error code for conflict, which a server returns when the username is already taken.
	 */
	private static final int CONFLICT = 409;

	private final XmppManager xmppManager;

	public RegisterTask(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		if (!xmppManager.isRegistered() && xmppManager.isConnected()) {
			try {
				XmppManager.getConnection().getAccountManager()
						.createAccount(xmppManager.getUsername(), xmppManager.getPassword());
				PreferenceUtil.getInstance().putString(XmppManager.XMPP_USERNAME, xmppManager.getUsername());
			} catch (XMPPException e) {
				// An exception that carries no XMPPError has no code, so it falls to the logging
				// branch.
				if (e.getXMPPError() != null && e.getXMPPError().getCode() == CONFLICT) {
					PreferenceUtil.getInstance().putString(XmppManager.XMPP_USERNAME, xmppManager.getUsername());
				} else {
					LogUtil.error(TAG, "register failed", e);
				}
			}
		}
		xmppManager.runTask();
	}

}

package com.zalverel.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.FansbookServer;
import stubs.server.XmppServer;

/**
 * The start command: starts the backend replacement and prosody, then runs the app in
 * Robolectric, its host here (StartScreen), and prints what the launcher screen shows.
 */
public final class Start {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		FansbookServer server = FansbookServer.start(0);
		XmppServer xmpp = XmppServer.start();
		System.setProperty("fansbook.api", server.getUrl());
		System.setProperty("fansbook.xmpp", "127.0.0.1:" + xmpp.getPort());
		System.out.println("Backend replacement at " + server.getUrl() + ", prosody at 127.0.0.1:"
				+ xmpp.getPort());
		Result result = JUnitCore.runClasses(StartScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		xmpp.stop();
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

}

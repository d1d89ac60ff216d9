package com.zalverel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenResponse;
import com.zalverel.app.framework.oauth.OAuth2AccessTokenTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.FansbookServer;

/**
 * Test support: one backend replacement per test JVM that the app reaches through its
 * "fansbook.api" setting, accounts on it, and waiting for the app's background requests.
 */
public final class Backend {

	public static final String PASSWORD = "secret12";
	private static final AtomicInteger COUNT = new AtomicInteger();
	private static FansbookServer server;

	private Backend() {
	}

	/**
	 * The running server; the app is pointed at it and starts signed out.
	 */
	public static synchronized FansbookServer start() throws Exception {
		if (server == null) {
			server = FansbookServer.start(0);
		}
		System.setProperty(HttpClientHelper.API_PROPERTY, server.getUrl());
		HttpClientHelper.getInstance().init();
		UserManager.getInstance().clear();
		return server;
	}

	public static String email(String name) {
		return name + COUNT.incrementAndGet() + "@test.example";
	}

	/** Creates a user, signs in as the user and returns the user's email. */
	public static String signIn(FansbookServer server, String name, String gender) {
		String email = email(name);
		server.addUser(email, PASSWORD, name, gender);
		signIn(email);
		return email;
	}

	/**
	 * Signs in as LoginActivity does: the password grant, then users/show, storing the token,
	 * the user and the preference "user_id".
	 */
	public static void signIn(String email) {
		OAuth2AccessTokenTask tokenTask = new OAuth2AccessTokenTask();
		tokenTask.setAccountId(email);
		tokenTask.setGrantType("password");
		tokenTask.setGrantValue(PASSWORD);
		tokenTask.run();
		Response resp = tokenTask.getResponse();
		if (resp.getStatusCode() != 200) {
			throw new AssertionError("sign-in refused: " + resp);
		}
		OAuth2AccessTokenResponse token = new OAuth2AccessTokenResponse(resp.asJsonObject());
		UserManager.getInstance().getAccessToken().setAccessToken(token.getAccessToken());
		UserManager.getInstance().getAccessToken().setUserId(token.getUserId());
		UsersShowTask showTask = new UsersShowTask();
		showTask.run();
		UserManager.getInstance().setUser(showTask.getResponse().asJsonObject());
		PreferenceUtil.getInstance().putString("user_id", UserManager.getInstance().getUser().getId());
	}

	/**
	 * Runs the main looper, its clock moving on with the wait, until the condition holds
	 * (background requests post their results to it), or fails after ten seconds.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

}

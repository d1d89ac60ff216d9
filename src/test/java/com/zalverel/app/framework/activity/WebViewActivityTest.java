/*
 * Tests for third-party sign-in and binding through the web screen. The helpers follow the
 * authorize URL to its 302 on the test server, and the redirect target is fed straight into the
 * screen's WebViewClient. Each sign-in test then reads the provider's own profile with the same
 * token and checks that the new user copied its name, location and avatar. A second sign-in with
 * the same provider uid must load the same user. The binding test signs in by email and binds
 * Sina, QQ and RenRen in turn from the authorize settings screen. For each one it waits until
 * users/show reports the provider's id and checks that the row and toast change.
 */
package com.zalverel.app.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.activity.LoginActivity;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.HttpClientHelper;
import com.zalverel.app.framework.oauth.qq.QQUser;
import com.zalverel.app.framework.oauth.qq.QQUsersShowTask;
import com.zalverel.app.framework.oauth.renren.RenRenUser;
import com.zalverel.app.framework.oauth.renren.RenRenUsersShowTask;
import com.zalverel.app.framework.oauth.sina.SinaUser;
import com.zalverel.app.framework.oauth.sina.SinaUsersShowTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.utils.URLUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.settings.AuthorizeSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.FansbookServer;

/**
 * The WebView loads nothing here, so each test does what the provider's page would: it asks the
 * stand-in authorize page for the URL it redirects to and hands that to the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
	}

	@Test
	public void aNewSinaUserGetsTheSinaProfile() throws Exception {
		User user = signInFromTheLoginScreen(R.id.btn_login_sina, WebViewActivity.LOGIN_SINA, null);
		// The provider token saved by the sign-in is used again to read the provider's own
		// profile, which the new user should have copied.
		SinaUsersShowTask show = new SinaUsersShowTask(UserManager.getInstance().getSinaToken());
		show.setUid(UserManager.getInstance().getSinaToken().getUserId());
		show.run();
		SinaUser sina = new SinaUser(show.getResponse().asJsonObject());
		assertCopied(user, sina.getScreenName(), sina.getLocation());
	}

	@Test
	public void aNewQQUserGetsTheQQProfile() throws Exception {
		User user = signInFromTheLoginScreen(R.id.btn_login_qq, WebViewActivity.LOGIN_QQ, null);
		QQUsersShowTask show = new QQUsersShowTask(UserManager.getInstance().getQQToken());
		show.setUid(UserManager.getInstance().getQQToken().getUserId());
		show.run();
		QQUser qq = new QQUser(show.getResponse().asJsonObject());
		assertCopied(user, qq.getNickName(), qq.getLocation());
	}

	@Test
	public void aNewRenRenUserGetsTheRenRenProfile() throws Exception {
		User user = signInFromTheLoginScreen(R.id.btn_login_renren, WebViewActivity.LOGIN_RENREN, null);
		// The RenRen task takes no uid and its reply is parsed from the raw string, unlike the
		// Sina and QQ ones.
		RenRenUsersShowTask show = new RenRenUsersShowTask(UserManager.getInstance().getRenRenToken());
		show.run();
		RenRenUser renren = new RenRenUser(show.getResponse().getResponseStr());
		assertCopied(user, renren.getNickName(), renren.getLocation());
	}

	@Test
	public void aReturningSinaUserIsLoaded() throws Exception {
		User first = signInFromTheLoginScreen(R.id.btn_login_sina, WebViewActivity.LOGIN_SINA, null);
		String uid = UserManager.getInstance().getSinaToken().getUserId();
		// Both stores are cleared so the second pass starts signed out and must load the account
		// from the server, not from a cached copy.
		PreferenceUtil.getInstance().clear();
		UserManager.getInstance().clear();

		User again = signInFromTheLoginScreen(R.id.btn_login_sina, WebViewActivity.LOGIN_SINA, uid);
		assertEquals(first.getId(), again.getId());
		assertEquals(first.getName(), again.getName());
	}

	@Test
	public void bindingSendsEachProvidersIdAndRelabelsItsRow() throws Exception {
		String email = Backend.email("binder");
		mServer.addUser(email, Backend.PASSWORD, "binder", "m");
		Backend.signIn(email);
		LoginActivity opener = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The settings screen is opened through Utility from a running activity, so the test uses
		// the same intent the app would send.
		Utility.showAuthorizeSettingsActivity(opener);
		Intent open = shadowOf(opener).getNextStartedActivity();
		AuthorizeSettingsActivity settings = Robolectric.buildActivity(AuthorizeSettingsActivity.class, open)
				.setup().get();

		int[] rows = { R.id.auth_layout_sina_status, R.id.auth_layout_qq_status, R.id.auth_layout_renren_status };
		int[] types = { WebViewActivity.AUTHORIZE_SINA, WebViewActivity.AUTHORIZE_QQ, WebViewActivity.AUTHORIZE_RENREN };
		String[] keys = { User.KEY_OPEN_ID_SINA, User.KEY_OPEN_ID_QQ, User.KEY_OPEN_ID_RENREN };
		for (int i = 0; i < rows.length; i++) {
			final TextView row = (TextView) settings.findViewById(rows[i]);
			assertEquals(settings.getString(R.string.setting_authorize_false), row.getText().toString());
			row.performClick();
			ShadowActivity.IntentForResult forWeb = shadowOf(settings).getNextStartedActivityForResult();
			// The default of 0 makes a missing type extra fail the check.
			assertEquals(types[i], forWeb.intent.getIntExtra(WebViewActivity.EXTRA_TYPE, 0));
			String location = pageRedirect(forWeb.intent.getStringExtra(WebViewActivity.EXTRA_URL));
			final String uid = providerId(types[i], location);
			final String key = keys[i];

			WebViewActivity web = load(forWeb.intent, location);
			// The web screen finishes on the page start itself, but the bind request is still
			// running, so the bound id is polled for next.
			assertTrue(web.isFinishing());
			// Polling stops only when users/show names the same id the redirect gave. Until the
			// bind lands, bound returns null and the check stays false.
			Backend.waitUntil(() -> uid.equals(bound(key)));
			// The settings screen gets a cancelled result and still relabels the row, so it must
			// take the binding from the server, not from the result code.
			shadowOf(settings).receiveResult(forWeb.intent, Activity.RESULT_CANCELED, null);
			assertEquals(settings.getString(R.string.setting_authorize_true), row.getText().toString());
			assertEquals(settings.getString(R.string.setting_authorize) + settings.getString(R.string.success),
					ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Signs in through LoginActivity's provider button and the web screen it waits for; with a
	 * uid, the provider's page signs in that account again.
	 */
	private User signInFromTheLoginScreen(int button, int type, String uid) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		ShadowActivity.IntentForResult forWeb = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(type, forWeb.intent.getIntExtra(WebViewActivity.EXTRA_TYPE, 0));
		String url = forWeb.intent.getStringExtra(WebViewActivity.EXTRA_URL);
		if (uid != null) {
			// The uid is appended with "&", so the authorize URL must already carry a query
			// string.
			url += "&uid=" + uid;
		}
		final WebViewActivity web = load(forWeb.intent, pageRedirect(url));
		Backend.waitUntil(() -> web.isFinishing());

		// The web screen's own result code is passed back to the login screen, which must then
		// finish with a valid token and a user no longer marked new.
		shadowOf(login).receiveResult(forWeb.intent, shadowOf(web).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertTrue(UserManager.getInstance().getAccessToken().isAccessTokenValid());
		assertFalse(UserManager.getInstance().isNewUser());
		return UserManager.getInstance().getUser();
	}

	/** Starts the web screen and lets its page "start" at the URL the provider redirected to. */
	private static WebViewActivity load(Intent intent, String location) {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web_view_layout_core_webview);
		// The shadow's client is the one the screen set. Calling onPageStarted with the redirect
		// URL is the only step that lets the screen see the token.
		shadowOf(view).getWebViewClient().onPageStarted(view, location, null);
		return web;
	}

	/** The stand-in authorize page's redirect (the app's URL, sent to the server). */
	private static String pageRedirect(String url) throws Exception {
		int path = url.indexOf('/', url.indexOf("://") + 3);
		HttpURLConnection conn = (HttpURLConnection) new URL(
				System.getProperty(HttpClientHelper.API_PROPERTY) + url.substring(path)).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read here.
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		String location = conn.getHeaderField("Location");
		conn.disconnect();
		// The location itself is the failure message, so a redirect without a token shows what
		// came back.
		assertTrue(location, location.contains("access_token"));
		return location;
	}

	/** The account id a provider's redirect names: RenRen's ends its token. */
	private static String providerId(int type, String location) {
		java.util.HashMap<String, String> values = URLUtil.parseUrl(location);
		if (type == WebViewActivity.AUTHORIZE_QQ) {
			// QQ sends both an openid and a name. They must differ, otherwise binding the name by
			// mistake would pass this test.
			assertFalse(values.get("openid").equals(values.get("name")));
			return values.get("openid");
		} else if (type == WebViewActivity.AUTHORIZE_RENREN) {
			String token = values.get("access_token");
			// The id is whatever follows the last '-'; for "abc-42" it is "42". A token with no
			// '-' gives lastIndexOf -1, and substring(0) is then the whole token.
			return token.substring(token.lastIndexOf('-') + 1);
		}
		return values.get("uid");
	}

	/** The provider id bound to the signed-in user, as users/show tells it. */
	private static String bound(String key) {
		UsersShowTask show = new UsersShowTask();
		show.run();
		// A key users/show does not return gives null, which keeps the caller's wait going.
		return show.getResponse().asJsonObject().optString(key, null);
	}

	private static void assertCopied(User user, String name, String location) {
		assertEquals(name, user.getName());
		// The provider's location must equal the user's province and city joined by one space.
		assertEquals(location, user.getProvince() + " " + user.getCity());
		assertFalse(user.getAvatar().isEmpty());
	}
}

/*
 * Drives the VIP purchase screen with a fresh account that holds a chosen coin balance. Each test
 * opens the screen, taps the first VIP kind and acts on its pay dialog. It then checks the toast,
 * the user cached in UserManager, and the user as the server returns it through shownUser. The 300
 * and 299 balances bracket the price. With 300 the first VIP kind is bought and 0 coins are left.
 * With 299 the purchase is refused and nothing is taken.
 */
package com.zalverel.app.module.goldcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

	private VipActivity activity;

	/**
	 * The account is created, funded and signed in before the activity is built, so setup runs
	 * with that user already signed in.
	 */
	private void open(int coins) throws Exception {
		FansbookServer server = Backend.start();
		String email = Backend.email("vip");
		server.giveCoins(server.addUser(email, Backend.PASSWORD, "vip", "f"), coins);
		Backend.signIn(email);
		activity = Robolectric.buildActivity(VipActivity.class).setup().get();
	}

	/** Taps the first VIP kind: its pay dialog. */
	private AlertDialog buyMonth() {
		activity.findViewById(R.id.gold_coin_vip_layout_vip_type_1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Fetches the signed-in user from the server rather than from UserManager, so a test can
	 * compare the server's record with the local cache.
	 */
	private static User shownUser() {
		UsersShowTask show = new UsersShowTask();
		show.run();
		return new User(show.getResponse().asJsonObject());
	}

	@Test
	public void withEnoughCoinsTheUserBecomesVip() throws Exception {
		open(300);
		buyMonth().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The purchase completes in the background, so the test waits for the cached vipType to
		// leave 0 before asserting anything.
		Backend.waitUntil(() -> UserManager.getInstance().getUser().vipType != 0);

		assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		long now = System.currentTimeMillis() / 1000;
		User stored = UserManager.getInstance().getUser();
		assertEquals(1, stored.vipType);
		// Expiry must lie more than 29 days ahead, that is beyond now + 2,505,600 seconds, which a
		// one-month VIP satisfies whatever the month's length.
		assertTrue(stored.vipExpiresTime > now + 29 * 24 * 3600);
		User shown = shownUser();
		assertEquals(1, shown.vipType);
		// The cached and server expiry must match exactly, and the whole 300-coin balance must be
		// spent.
		assertEquals(stored.vipExpiresTime, shown.vipExpiresTime);
		assertEquals(0, shown.coinCount);
	}

	@Test
	public void withoutEnoughCoinsItIsRefused() throws Exception {
		open(299);
		buyMonth().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final String refused = activity.getString(R.string.no_enough_gold_coin);
		// A refusal changes no user field, so the refusal toast is the only signal to wait for.
		Backend.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

		User shown = shownUser();
		assertEquals(0, shown.vipType);
		assertEquals(299, shown.coinCount);
		assertEquals(0, UserManager.getInstance().getUser().vipType);
	}

	@Test
	public void payingThroughThePaymentServiceIsNotPaid() throws Exception {
		open(0);
		AlertDialog pay = buyMonth();
		// The web payment option is tapped with no coins; its failure toast is checked right after
		// the click, with no wait.
		pay.findViewById(R.id.gold_coin_pay_layout_pay_web).performClick();
		assertEquals(activity.getString(R.string.alipay_remote_call_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shownUser().vipType);
	}

}

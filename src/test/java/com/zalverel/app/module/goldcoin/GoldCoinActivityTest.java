/*
 * Checks the gold coin screen and its ways of getting coins. open gives a new user a balance on
 * the server, signs in, opens the screen and waits until the balance text shows it. Rows are found
 * by their type in the gold_coin_get_types array, whose positions line up with the
 * gold_coin_get_titles entries. next clicks such a row and returns the class name of the activity
 * it started.
 */
package com.zalverel.app.module.goldcoin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.Globals;
import com.zalverel.app.R;
import com.zalverel.app.module.fans.ContainerUmActivity;
import com.zalverel.app.module.zone.activity.ProfileSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class GoldCoinActivityTest {

	private GoldCoinActivity activity;
	private ListView list;

	private void open(int coins) throws Exception {
		FansbookServer server = Backend.start();
		String email = Backend.email("coins");
		// Coins are given before signing in, so the screen's first load already sees the balance.
		server.giveCoins(server.addUser(email, Backend.PASSWORD, "coins", "m"), coins);
		Backend.signIn(email);
		activity = Robolectric.buildActivity(GoldCoinActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_gold_coin_list);
		final TextView counts = (TextView) activity.findViewById(R.id.gold_coin_layout_counts_textview);
		final String balance = activity.getString(R.string.your_current_gold_coins, coins);
		// The balance text is filled in the background; matching it against
		// your_current_gold_coins with the given count shows the load has finished.
		Backend.waitUntil(() -> balance.equals(counts.getText().toString()));
	}

	/** The first row of the list that gets coins this way. */
	private int row(int type) {
		int[] types = activity.getResources().getIntArray(R.array.gold_coin_get_types);
		for (int i = 0; i < types.length; i++) {
			if (types[i] == type) {
				return i;
			}
		}
		// A type missing from the array fails the test instead of clicking a wrong row.
		throw new AssertionError("no row of type " + type);
	}

	private String next(int type) {
		shadowOf(list).performItemClick(row(type));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theBalanceAndTheWaysToGetCoins() throws Exception {
		open(120);
		// populateItems lays the rows out so getChildCount counts them: one row per title.
		shadowOf(list).populateItems();
		String[] titles = activity.getResources().getStringArray(R.array.gold_coin_get_titles);
		assertEquals(titles.length, list.getChildCount());
		assertEquals(titles[0], ((TextView) list.getChildAt(0).findViewById(R.id.tv_gold_coin_item_title)).getText());

		assertEquals(VipActivity.class.getName(), next(Globals.GOLD_COIN_GET_TYPE_VIP));
		assertEquals(ProfileSettingActivity.class.getName(), next(Globals.GOLD_COIN_GET_TYPE_INFO));
		assertEquals(ContainerUmActivity.class.getName(), next(Globals.GOLD_COIN_GET_TYPE_ADWALL));
	}

	@Test
	public void aRechargeIsNotPaidAndGivesNoCoins() throws Exception {
		open(0);
		int pack = row(Globals.GOLD_COIN_GET_TYPE_PAY);
		shadowOf(list).performItemClick(pack);
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		// The pay dialog names the pack by the title at the same position as its row.
		assertEquals(activity.getResources().getStringArray(R.array.gold_coin_get_titles)[pack],
				((TextView) pay.findViewById(R.id.gold_coin_pay_layout_buy_textview)).getText().toString());
		pay.findViewById(R.id.gold_coin_pay_layout_pay_sdk).performClick();
		// The pay button ends in the toast carrying the alipay_remote_call_failed string, so
		// nothing is paid.
		assertEquals(activity.getString(R.string.alipay_remote_call_failed), ShadowToast.getTextOfLatestToast());

		// Asking the server directly shows that the failed payment left the starting balance of 0
		// points unchanged.
		CountsPointsTask points = new CountsPointsTask();
		points.run();
		assertEquals(0, points.getResponse().asJsonObject().getInt("points"));
	}

}

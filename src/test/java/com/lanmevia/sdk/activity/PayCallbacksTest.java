/*
 * Robolectric tests of the pay callbacks. They cover ResultCallback's handling of a null reply, an
 * expired session, success and error replies, and PayFailCallback's teardown on failure. Each test
 * places a fresh activity in FastPay's static fields and checks the outcome through the latest
 * toast, the stored preferences, payResponse and the activity's state.
 */
package com.lanmevia.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanmevia.sdk.activity.net.response.BaseResponse;
import com.lanmevia.sdk.activity.net.response.PayResponse;
import com.lanmevia.sdk.activity.res2jar.StringRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class PayCallbacksTest
{
	private Activity activity;
	private FastPay fastPay;
	private ResultCallback callback;
	private boolean pageClosed;

	@Before
	public void startPayFlow()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FastPay.activity = activity;
		// These static fields are shared by every test, so each one is reset here. The lambda
		// records whether the failure path closed the page.
		FastPay.currentPage = () -> pageClosed = true;
		FastPay.payData = null;
		fastPay = new FastPay();
		callback = new ResultCallback(fastPay);
	}

	@Test
	public void noResponseShowsTheNetworkMessage()
	{
		callback.onResponse(null);
		assertEquals(networkFail(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredSessionClearsTheStoredStateWhateverTheResultCode()
	{
		SharedPreferences stored = activity.getSharedPreferences("lanmevia_sdk", Context.MODE_PRIVATE);
		stored.edit().putString("session", "s1").commit();
		PayResponse response = new PayResponse();
		// The status alone has to trigger the expiry path. resultCode 0 would otherwise hand the
		// response on, so payResponse must stay null.
		response.status = 32768;
		response.resultCode = 0;

		callback.onResponse(response);

		assertTrue(stored.getAll().isEmpty());
		assertNull(fastPay.payResponse);
	}

	@Test
	public void resultCodeZeroHandsThePayResponseOn()
	{
		PayResponse response = new PayResponse();
		// resultCode is left unset, so the test relies on a new PayResponse having resultCode 0,
		// the success case, and on the server message being shown as a toast.
		response.message = "order received";

		callback.onResponse(response);

		assertSame(response, fastPay.payResponse);
		assertEquals("order received", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherResultCodesShowTheServerMessageOrTheNetworkMessage()
	{
		BaseResponse response = new BaseResponse();
		response.resultCode = 7;
		response.message = "card declined";
		callback.onResponse(response);
		assertEquals("card declined", ShadowToast.getTextOfLatestToast());

		// The same error reply is reused with an empty message, which must fall back to the
		// network-failure text. payResponse is checked to stay null after both error replies.
		response.message = "";
		callback.onResponse(response);
		assertEquals(networkFail(), ShadowToast.getTextOfLatestToast());
		assertNull(fastPay.payResponse);
	}

	@Test
	public void failureClosesThePageFinishesTheActivityAndDismissesTheDialog()
	{
		PayDialogHolder holder = new PayDialogHolder();
		holder.dialog = new Dialog(activity);
		// The dialog is shown first so that its dismissal by the failure path can be observed.
		holder.dialog.show();

		new PayFailCallback(holder).onFailure();

		assertTrue(pageClosed);
		assertNull(FastPay.currentPage);
		assertEquals(StringRes.getString("fastpay_pay_fail"), ShadowToast.getTextOfLatestToast());
		// First-commit behaviour: the activity ends with RESULT_OK (-1) even on failure.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertFalse(holder.dialog.isShowing());
	}

	private static String networkFail()
	{
		return StringRes.getString("fastpay_network_fail");
	}
}

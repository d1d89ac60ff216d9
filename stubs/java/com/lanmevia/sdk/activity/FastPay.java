/*
 * Stand-in for the core of the payment service (a billing service that cannot be had here), with
 * only what PayFailCallback and ResultCallback use. It answers "unpaid": nothing here ever reports
 * a payment as made; a pay response is only recorded and its message shown.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lanmevia.sdk.activity.net.response.PayResponse;

final class FastPay
{
	/** The activity that hosts the pay flow. */
	static Activity activity;
	/** The page of the pay flow on screen, or null. */
	static PayPage currentPage;
	static Object payData;

	PayResponse payResponse;

	static void clearCurrentPage()
	{
		currentPage = null;
	}

	static void showMessage(String message)
	{
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/** Closes the page that was on screen when the session expired. */
	void onSessionExpired(PayPage page)
	{
		if (page != null)
		{
			page.close();
		}
		clearCurrentPage();
	}

	/** Records the response and shows its message; reports nothing as paid. */
	void handlePayResponse(PayResponse response)
	{
		payResponse = response;
		showMessage(response.message);
	}
}

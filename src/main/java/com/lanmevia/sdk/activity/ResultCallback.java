/*
 * Routes a payment response to one of four outcomes. A null response, or a failure with an empty
 * message, shows the localized network-failure text. Status 32768 clears the loading manager's
 * in-memory and stored state and passes the current page to the session-expired handler. Result
 * code 0 stores the data and response on FastPay before handling it, and any other result shows
 * the server's message.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.callback.ResponseListener;
import com.lanmevia.sdk.activity.net.response.BaseResponse;
import com.lanmevia.sdk.activity.net.response.PayResponse;
import com.lanmevia.sdk.activity.res2jar.StringRes;
import com.lanmevia.sdk.activity.utils.LoadingManager;

final class ResultCallback implements ResponseListener
{
	final FastPay fastPay;

	ResultCallback(FastPay fastPay)
	{
		this.fastPay = fastPay;
	}

	@Override
	public final void onResponse(BaseResponse response)
	{

		if (response == null)
		{
			StringRes.init(FastPay.activity);
			FastPay.showMessage(StringRes.getString("fastpay_network_fail", new Object[0]));
		}
		else if (response.status == 32768)
		{
			LoadingManager.getInstance().clear();
			LoadingManager.getInstance().clearStored(FastPay.activity);
			fastPay.onSessionExpired(FastPay.currentPage);
		}
		else if (response.resultCode == 0)
		{
			// Status is tested first, so 32768 wins even when resultCode is 0; past that, the cast
			// expects a PayResponse and throws ClassCastException for any other subtype.
			PayResponse payResponse = (PayResponse) response;

			// Both are stored before handlePayResponse runs, so the handler can already read them.
			FastPay.payData = response.getData();

			fastPay.payResponse = payResponse;

			fastPay.handlePayResponse(payResponse);
		}
		else
		{
			if (TextUtils.isEmpty(response.message))
			{
				StringRes.init(FastPay.activity);
				FastPay.showMessage(StringRes.getString("fastpay_network_fail", new Object[0]));
				return;
			}
			FastPay.showMessage(response.message);
			return;
		}
	}
}

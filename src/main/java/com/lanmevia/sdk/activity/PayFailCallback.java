/*
 * Handles a failed payment action: closes and clears any open pay page, shows a long toast with
 * the localized failure text, sets the host activity's result to -1 and finishes it, then
 * dismisses the owning holder's dialog.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lanmevia.sdk.activity.res2jar.StringRes;
import com.lanmevia.sdk.activity.task.Action;

final class PayFailCallback extends Action
{
	final PayDialogHolder owner;

	PayFailCallback(PayDialogHolder owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onFailure()
	{
		if (FastPay.currentPage != null)
		{
			((PayPage) FastPay.currentPage).close();
			FastPay.clearCurrentPage();
		}

		Activity activity = FastPay.activity;
		StringRes.init(FastPay.activity);
		Toast.makeText(activity, StringRes.getString("fastpay_pay_fail", new Object[0]), Toast.LENGTH_LONG).show();

		FastPay.activity.setResult(-1);
		FastPay.activity.finish();

		// The dialog is dismissed only after the activity has been told to finish.
		owner.dialog.dismiss();
	}
}

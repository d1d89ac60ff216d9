/*
 * Stand-in for the part of the payment service (a billing service that cannot be had here) that
 * owns the pay dialog; only the dialog is used.
 */
package com.lanmevia.sdk.activity;

import android.app.Dialog;

final class PayDialogHolder
{
	Dialog dialog;
}

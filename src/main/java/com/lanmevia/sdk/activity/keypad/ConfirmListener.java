package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Closes the popup and hands the input to the keypad's listener, if one is set. */
final class ConfirmListener implements View.OnClickListener
{
	final SecureKeypad keypad;

	ConfirmListener(SecureKeypad keypad)
	{
		this.keypad = keypad;
	}

	@Override
	public final void onClick(View view)
	{
		String text = keypad.editableText.toString();
		keypad.popup.dismiss();
		if (keypad.listener != null)
		{
			keypad.listener.onConfirm(text);
		}
	}
}

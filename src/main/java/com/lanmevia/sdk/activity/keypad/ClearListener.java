/*
 * Click handler for the clear key: it empties the shared keypad's editable text at any length.
 */
package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Empties the input. */
final class ClearListener implements View.OnClickListener
{
	final SecureKeypad keypad;

	ClearListener(SecureKeypad keypad)
	{
		this.keypad = keypad;
	}

	@Override
	public final void onClick(View view)
	{
		keypad.editableText.clear();
	}
}

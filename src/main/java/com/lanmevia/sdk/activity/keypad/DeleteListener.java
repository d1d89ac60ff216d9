/*
 * Click handler for the delete key, which removes the last character from the keypad's shared
 * editable text.
 */
package com.lanmevia.sdk.activity.keypad;

import android.view.View;

/** Removes the last character of the input. */
final class DeleteListener implements View.OnClickListener
{
	final SecureKeypad keypad;

	DeleteListener(SecureKeypad keypad)
	{
		this.keypad = keypad;
	}

	@Override
	public final void onClick(View view)
	{
		int length = keypad.editableText.length();
		// On empty input the click does nothing.
		if (length > 0)
		{
			keypad.editableText.delete(length - 1, length);
		}
	}
}

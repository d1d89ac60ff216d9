package com.lanmevia.sdk.activity.keypad;

import android.view.View;
import android.widget.Button;

/**
 * A digit key: appends the label its button shows now (labels are shuffled on every show). The
 * input's length filter stops it at the keypad's cap.
 */
abstract class DigitListener implements View.OnClickListener
{
	final SecureKeypad keypad;
	private final Button key;

	DigitListener(SecureKeypad keypad, Button key)
	{
		this.keypad = keypad;
		this.key = key;
	}

	@Override
	public final void onClick(View view)
	{
		keypad.editableText.append(key.getText());
	}
}

/*
 * Digit handler that appends whatever label the keypad's nineButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key9Listener extends DigitListener
{
	Key9Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.nineButton);
	}
}

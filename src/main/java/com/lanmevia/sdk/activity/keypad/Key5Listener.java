/*
 * Digit handler that appends whatever label the keypad's fiveButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key5Listener extends DigitListener
{
	Key5Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.fiveButton);
	}
}

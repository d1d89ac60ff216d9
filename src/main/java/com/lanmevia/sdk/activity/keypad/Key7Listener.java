/*
 * Digit handler that appends whatever label the keypad's sevenButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key7Listener extends DigitListener
{
	Key7Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.sevenButton);
	}
}

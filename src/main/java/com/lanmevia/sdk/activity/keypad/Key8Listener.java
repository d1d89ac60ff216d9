/*
 * Digit handler that appends whatever label the keypad's eightButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key8Listener extends DigitListener
{
	Key8Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.eightButton);
	}
}

/*
 * Digit handler that appends whatever label the keypad's twoButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key2Listener extends DigitListener
{
	Key2Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.twoButton);
	}
}

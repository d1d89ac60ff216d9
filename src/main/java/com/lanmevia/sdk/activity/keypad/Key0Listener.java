/*
 * Digit handler that appends whatever label the keypad's zeroButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key0Listener extends DigitListener
{
	Key0Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.zeroButton);
	}
}

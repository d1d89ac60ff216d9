/*
 * Digit handler that appends whatever label the keypad's sixButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key6Listener extends DigitListener
{
	Key6Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.sixButton);
	}
}

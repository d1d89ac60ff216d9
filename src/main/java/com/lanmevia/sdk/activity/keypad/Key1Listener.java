/*
 * Digit handler that appends whatever label the keypad's oneButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key1Listener extends DigitListener
{
	Key1Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.oneButton);
	}
}

/*
 * Digit handler that appends whatever label the keypad's threeButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key3Listener extends DigitListener
{
	Key3Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.threeButton);
	}
}

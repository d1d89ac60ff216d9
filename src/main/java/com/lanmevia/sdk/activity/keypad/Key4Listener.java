/*
 * Digit handler that appends whatever label the keypad's fourButton shows now.
 */
package com.lanmevia.sdk.activity.keypad;

final class Key4Listener extends DigitListener
{
	Key4Listener(SecureKeypad keypad)
	{
		super(keypad, keypad.fourButton);
	}
}

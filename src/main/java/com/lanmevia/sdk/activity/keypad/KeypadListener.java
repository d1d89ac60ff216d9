package com.lanmevia.sdk.activity.keypad;

/**
 * Receives what was typed on a SecureKeypad.
 */
public interface KeypadListener
{
	/** The confirm key was pressed; text is the input, the popup is already closed. */
	void onConfirm(String text);
}

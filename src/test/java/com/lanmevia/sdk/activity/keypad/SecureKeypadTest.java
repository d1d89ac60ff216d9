/*
 * Robolectric tests of SecureKeypad's popup. The ten digit keys must carry each digit once, in any
 * order. Presses append labels to the input up to a cap, delete and clear edit it, and confirm
 * closes the popup and passes the text to the listener. Action keys are found by their labels.
 */
package com.lanmevia.sdk.activity.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class SecureKeypadTest
{
	private SecureKeypad keypad;
	private String confirmed;

	@Before
	public void showKeypad()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// show() anchors the popup on the first child of the content view.
		activity.setContentView(new FrameLayout(activity));
		shadowOf(Looper.getMainLooper()).idle();
		keypad = new SecureKeypad(activity, "");
		keypad.setListener(text -> confirmed = text);
		keypad.show("");
	}

	@Test
	public void digitKeysShowEachDigitOnce()
	{
		Set<String> labels = new HashSet<String>();
		for (Button key : new Button[] { keypad.zeroButton, keypad.oneButton, keypad.twoButton,
				keypad.threeButton, keypad.fourButton, keypad.fiveButton, keypad.sixButton,
				keypad.sevenButton, keypad.eightButton, keypad.nineButton })
		{
			labels.add(key.getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")), labels);
	}

	@Test
	public void keysTypeTheirLabelsUpToTheCapAndDeleteAndClearEdit()
	{
		// The expected text is built from the keys' labels, not their field names, because a key's
		// field need not show its own digit.
		String typed = label(keypad.sevenButton) + label(keypad.zeroButton) + label(keypad.fourButton);
		keypad.sevenButton.performClick();
		keypad.zeroButton.performClick();
		keypad.fourButton.performClick();
		// A fourth digit is pressed but only three are expected, so the input is capped at three
		// characters.
		keypad.nineButton.performClick();
		assertEquals(typed, input());

		key("删除").performClick();
		// Delete drops one character from the end, leaving the first two of the three.
		assertEquals(typed.substring(0, 2), input());

		key("清空").performClick();
		assertEquals("", input());
	}

	@Test
	public void confirmClosesThePopupAndHandsOverTheText()
	{
		assertTrue(keypad.popup.isShowing());
		keypad.twoButton.performClick();
		keypad.fiveButton.performClick();
		String typed = input();

		key("确定").performClick();

		assertFalse(keypad.popup.isShowing());
		assertEquals(typed, confirmed);
		// The length check stops an empty input from passing by matching an empty confirmed text.
		assertEquals(2, confirmed.length());
	}

	private String input()
	{
		return keypad.input.getText().toString();
	}

	/** The action key with this label. */
	private View key(String label)
	{
		ArrayList<View> found = new ArrayList<View>();
		keypad.popup.getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws when no view carries the label, so a renamed key fails the test here.
		return found.get(0);
	}

	private static String label(Button key)
	{
		return key.getText().toString();
	}
}

/*
 * Robolectric tests that a CardNumberFormatter attached to an EditText keeps its text in
 * space-separated groups of four digits. The cases cover digits typed one at a time, deleted from
 * the end, or pasted at once.
 */
package com.lanmevia.sdk.activity.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class CardNumberFormatterTest
{
	private EditText field;

	@Before
	public void attachFormatter()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(activity);
		new CardNumberFormatter(field);
	}

	@Test
	public void typingGroupsTheDigitsByFour()
	{
		type("1234567890123");
		assertEquals("1234 5678 9012 3", text());
	}

	@Test
	public void deletingKeepsTheGroups()
	{
		type("123456789");
		deleteLast();
		// Removing the 9 from "1234 5678 9" must also drop the space left trailing.
		assertEquals("1234 5678", text());
		deleteLast();
		// The second delete takes the 8, leaving "1234 567". Adding "8901" regroups to "1234 5678
		// 901".
		type("8901");
		assertEquals("1234 5678 901", text());
	}

	@Test
	public void pastingGroupsTheDigitsByFour()
	{
		field.getText().replace(0, 0, "1234567890123");
		assertEquals("1234 5678 9012 3", text());
	}

	/** Types each character at the cursor, as the soft keyboard does. */
	private void type(String digits)
	{
		for (char digit : digits.toCharArray())
		{
			int cursor = field.getSelectionEnd();
			field.getText().replace(cursor, cursor, String.valueOf(digit));
		}
	}

	private void deleteLast()
	{
		int cursor = field.getSelectionEnd();
		field.getText().delete(cursor - 1, cursor);
	}

	private String text()
	{
		return field.getText().toString();
	}
}

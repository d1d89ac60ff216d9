/*
 * Opens a conversation with user 2 as user 1 and works the smiley panel. The input button shows
 * the panel, a grid tap puts that smiley's code into the input field, and back hides the panel
 * before it would close the screen. InputHelper then turns every code from both smiley arrays into
 * an image span.
 */
package com.zalverel.app.module.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zalverel.app.R;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.chatting.smiley.InputHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmileyTest {

	@Test
	public void panelInsertsCodesShownAsImagesAndBackClosesItFirst() {
		// The chat screen needs a signed-in user id.
		PreferenceUtil.getInstance().putString("user_id", "1");
		SubChattingActivity chat = Robolectric.buildActivity(SubChattingActivity.class,
				new Intent().putExtra("extra_user_id", "2")).setup().get();
		View panel = chat.findViewById(R.id.layout_methodpanel);
		EditText input = (EditText) chat.findViewById(R.id.sub_chatting_layout_input_edittext);

		chat.findViewById(R.id.sub_chatting_layout_input_button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The grid is the panel's first child.
		GridView grid = (GridView) ((ViewGroup) panel).getChildAt(0);
		// Position 1 inserts the code at index 1 of the default array; the view argument is not
		// needed.
		grid.performItemClick(null, 1, 1);
		assertEquals(chat.getResources().getStringArray(R.array.default_smiley_texts)[1], input.getText().toString());

		// With the panel open, back only hides it and leaves the screen running.
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(chat.isFinishing());

		// Joins every code from both arrays, separated by spaces, and counts them.
		StringBuilder all = new StringBuilder();
		int codes = 0;
		for (int set : new int[] { R.array.default_smiley_texts, R.array.other_smiley_texts }) {
			for (String code : chat.getResources().getStringArray(set)) {
				all.append(code).append(' ');
				codes++;
			}
		}
		Spanned shown = (Spanned) InputHelper.getInstance().smielyString(all.toString());
		// One image span per code shows that no code is left as plain text.
		assertEquals(codes, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}
}

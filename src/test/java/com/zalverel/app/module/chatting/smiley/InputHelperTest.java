/*
 * Runs the smiley input helper against a hand-built layout under Robolectric. setUp places a
 * toggle button and a text field under the ids the helper is given, then builds the helper; both
 * tests reach it only through InputHelper.getInstance().
 */
package com.zalverel.app.module.chatting.smiley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalverel.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {

	private Activity mActivity;
	private Button mToggle;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(mActivity);
		mToggle = new Button(mActivity);
		mToggle.setId(R.id.sub_chatting_layout_input_button);
		EditText edit = new EditText(mActivity);
		edit.setId(R.id.sub_chatting_layout_input_edittext);
		row.addView(mToggle);
		row.addView(edit);
		root.addView(row);
		mActivity.setContentView(root);
		// Built after setContentView so the two ids passed here already exist in the activity's
		// layout; the object itself is not kept.
		new InputHelper(mActivity, R.id.sub_chatting_layout_input_button, R.id.sub_chatting_layout_input_edittext);
	}

	@Test
	public void smielyStringShowsACodeAsItsImage() {
		String code = mActivity.getResources().getStringArray(R.array.default_smiley_texts)[0];
		Spanned text = (Spanned) InputHelper.getInstance().smielyString(" hi" + code + " ");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// The smiley code follows a space and "hi", so its span starts at index 3 and ends the
		// code's length later, with nothing else turned into an image.
		assertEquals(3, text.getSpanStart(spans[0]));
		assertEquals(3 + code.length(), text.getSpanEnd(spans[0]));
	}

	@Test
	public void hideMethodClosesAnOpenPanelOnly() {
		// hideMethod reports whether it closed anything: false before any click, true once the
		// toggle has opened the panel, then false again because that call closed it.
		assertFalse(InputHelper.getInstance().hideMethod());
		mToggle.performClick();
		assertTrue(InputHelper.getInstance().hideMethod());
		assertFalse(InputHelper.getInstance().hideMethod());
	}
}

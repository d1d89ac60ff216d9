/*
 * Builds and shows a password keypad in a full-screen popup over an activity, with ten digit keys
 * whose labels are reshuffled on every show. Callers construct it with an activity and a hint,
 * optionally set a KeypadListener, then call show with the initial field text. show creates the
 * whole view tree in code and finds the views again by the ids it assigned. It then binds a
 * listener object, given this instance, to each key, labels the digit keys with a random
 * permutation of 0–9, and opens the popup at the bottom left of the activity's content.
 */
package com.lanmevia.sdk.activity.keypad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.ScreenUtil;
import com.zalverel.app.R;

import java.lang.reflect.Method;
import java.util.Random;

public final class SecureKeypad
{
	/**
	 * Package-private like the other views here, so the listener classes in this package that
	 * receive this instance can reach it; assigned by show.
	 */
	EditText input;
	/**
	 * Live edit buffer of input, fetched once per show; changing it changes the field's text.
	 */
	Editable editableText;
	/**
	 * Despite their names, each digit button shows the shuffled digit at its index in
	 * shuffleDigits' result, not its own number.
	 */
	Button oneButton;
	Button twoButton;
	Button threeButton;
	Button fourButton;
	Button fiveButton;
	Button sixButton;
	Button sevenButton;
	Button eightButton;
	Button nineButton;
	Button zeroButton;
	private Button deleteButton;
	private Button clearButton;
	private Button confirmButton;
	/**
	 * Created anew by each show call.
	 */
	PopupWindow popup;
	private View root;
	String title;
	KeypadListener listener;
	private Activity activity;
	private String password = new String();
	/**
	 * The constructor lowers this to 3, so the default of 50 is not used by the shown code.
	 */
	private int maxLength = 50;
	/**
	 * Replaces the field's default hint when non-empty; must not be null, because show reads its
	 * length.
	 */
	private String hint = new String();

	/**
	 * Returns a random permutation of 0–9 by redrawing: each slot draws until it gets a nonzero
	 * digit not yet in the array, or the first zero ever drawn. While filling slot i, slots i to 9
	 * still hold zeros, so the scan always rejects a zero. A zero is therefore accepted only
	 * through zeroPending. Example: draws 3, 0, 3, 7 give [3, 0, 7, ...]: slot 1 keeps its zero
	 * and slot 2 rejects the repeated 3.
	 */
	private static int[] shuffleDigits()
	{
		Random random = new Random();
		int[] digits = new int[10];
		boolean zeroPending = true;
		// Needs no reset per draw, since the scan assigns it on the very first comparison.
		boolean unique = false;
		for (int index = 0; index < 10; index++)
		{
			// Cleared only by the first zero draw; other accepted digits leave through the break
			// below.
			boolean searching = true;
			while (searching)
			{
				int digit = random.nextInt(10);
				// The array starts filled with zeros, so the first zero drawn simply stays in this slot
				if ((digit == 0) && zeroPending)
				{
					zeroPending = false;
					searching = false;
				}
				for (int value : digits)
				{
					if (digit == value)
					{
						unique = false;
						break;
					}
					unique = true;
				}
				if (unique)
				{
					digits[index] = digit;
					break;
				}
			}
		}
		return digits;
	}

	public final void setListener(KeypadListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Builds fresh views and a new popup on each call; text becomes the initial field content and
	 * must not be null, because its length is read.
	 */
	public final void show(String text)
	{
		this.password = text;

		ScreenUtil.init(this.activity);

		LinearLayout layout = new LinearLayout(this.activity);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; rule 12 is ALIGN_PARENT_BOTTOM, so the
		// panel sits at the wrapper's bottom with 24 px side and bottom margins.
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
		panelParams.addRule(12);
		panelParams.setMargins(24, 0, 24, 24);
		ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(-1, -2);
		layout.setPadding(10, 10, 10, 10);
		layout.setLayoutParams(panelParams);
		// 1 is VERTICAL: the title, the field and the four key rows stack from top to bottom.
		layout.setOrientation(1);
		int[] gradientColors = new int[3];
		gradientColors[0] = Color.parseColor("#91979c");
		gradientColors[1] = Color.parseColor("#697076");
		gradientColors[2] = Color.parseColor("#2d343c");
		float cornerRadius = ScreenUtil.dpToPx(this.activity, 6);
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		background.setShape(0);
		background.setStroke(ScreenUtil.dpToPx(this.activity, 1), Color.parseColor("#212a37"));
		background.setCornerRadius(cornerRadius);
		layout.setBackgroundDrawable(background);

		TextView title = new TextView(this.activity);
		title.setText("一键支付安全键盘");
		title.setTextSize(20.0F);
		title.setTextColor(Color.parseColor("#d4dce3"));
		title.setPadding(5, 5, 3, 3);
		layout.addView(title, new LinearLayout.LayoutParams(-1, -2));

		EditText inputField = new EditText(this.activity);
		inputField.setHint("请输入密码");
		// The id only serves as a lookup key: show finds this view again through root.findViewById
		// with the same constant.
		inputField.setId(R.color.qqq);
		inputField.setSingleLine(true);
		inputField.setTextSize(16.0F);
		// 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the characters
		// are masked.
		inputField.setInputType(129);
		layout.addView(inputField, new LinearLayout.LayoutParams(-1, -2));

		LinearLayout row1 = new LinearLayout(this.activity);
		ViewGroup.LayoutParams rowAddParams = new ViewGroup.LayoutParams(-1, -2);
		row1.setLayoutParams(rowParams);
		// 0 is HORIZONTAL, so each row places its keys side by side.
		row1.setOrientation(0);

		LinearLayout row2 = new LinearLayout(this.activity);
		row2.setLayoutParams(rowParams);
		row2.setOrientation(0);

		LinearLayout row3 = new LinearLayout(this.activity);
		row3.setLayoutParams(rowParams);
		row3.setOrientation(0);

		LinearLayout row4 = new LinearLayout(this.activity);
		row4.setLayoutParams(rowParams);
		row4.setOrientation(0);

		// The "0"–"9" labels set here are replaced by the shuffled digits further down.
		Button key0 = new Button(this.activity);
		key0.setId(R.color.item_down);
		key0.setText("0");
		key0.setTextSize(20.0F);
		key0.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		// Width 0 with a weight shares the row's width by weight. Rows 1 and 2 each hold four
		// weight-1 keys, row 3 two weight-1 keys plus a weight-2 delete key, and row 4 two
		// weight-2 keys. Every row totals 4, so keys line up in four equal columns and wide keys
		// span two.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2);
		buttonParams.weight = 1.0F;
		buttonParams.setMargins(3, 3, 3, 3);
		row1.addView(key0, buttonParams);

		Button key1 = new Button(this.activity);
		key1.setId(R.color.transparency);
		key1.setText("1");
		key1.setTextSize(20.0F);
		key1.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));
		row1.addView(key1, buttonParams);

		Button key2 = new Button(this.activity);
		key2.setId(R.color.red);
		key2.setText("2");
		key2.setTextSize(20.0F);
		key2.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));
		row1.addView(key2, buttonParams);

		Button key3 = new Button(this.activity);
		key3.setId(R.color.green);
		key3.setText("3");
		key3.setTextSize(20.0F);
		key3.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));
		row1.addView(key3, buttonParams);

		Button key4 = new Button(this.activity);
		key4.setId(R.color.white);
		key4.setText("4");
		key4.setTextSize(20.0F);
		key4.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		Button key5 = new Button(this.activity);
		key5.setId(R.color.black);
		key5.setText("5");
		key5.setTextSize(20.0F);
		key5.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		Button key6 = new Button(this.activity);
		key6.setId(R.color.gray);
		key6.setText("6");
		key6.setTextSize(20.0F);
		key6.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		Button key7 = new Button(this.activity);
		key7.setId(R.color.bg_color_gray);
		key7.setText("7");
		key7.setTextSize(20.0F);
		key7.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		row2.addView(key4, buttonParams);
		row2.addView(key5, buttonParams);
		row2.addView(key6, buttonParams);
		row2.addView(key7, buttonParams);

		Button key8 = new Button(this.activity);
		key8.setId(R.color.font_text_gray);
		key8.setText("8");
		key8.setTextSize(20.0F);
		key8.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		Button key9 = new Button(this.activity);
		key9.setId(R.color.zone_user_info_online_color);
		key9.setText("9");
		key9.setTextSize(20.0F);
		key9.setBackgroundDrawable(KeypadDrawables.keyBackground(this.activity));

		// The delete (删除), clear (清空) and confirm (确定) keys use the action-key background instead
		// of the digit one.
		Button deleteBtn = new Button(this.activity);
		deleteBtn.setId(R.color.zone_user_info_distance_color);
		deleteBtn.setText("删除");
		deleteBtn.setTextSize(20.0F);
		deleteBtn.setBackgroundDrawable(KeypadDrawables.actionKeyBackground(this.activity));

		row3.addView(key8, buttonParams);
		row3.addView(key9, buttonParams);

		LinearLayout.LayoutParams wideButtonParams = new LinearLayout.LayoutParams(0, -2);
		wideButtonParams.weight = 2.0F;
		wideButtonParams.setMargins(3, 3, 3, 3);
		row3.addView(deleteBtn, wideButtonParams);

		Button clearBtn = new Button(this.activity);
		clearBtn.setId(R.color.zone_user_info_fans_color);
		clearBtn.setText("清空");
		clearBtn.setTextSize(20.0F);
		clearBtn.setBackgroundDrawable(KeypadDrawables.actionKeyBackground(this.activity));

		Button confirmBtn = new Button(this.activity);
		confirmBtn.setId(R.color.zone_user_info_gift_color);
		confirmBtn.setText("确定");
		confirmBtn.setTextSize(20.0F);
		confirmBtn.setBackgroundDrawable(KeypadDrawables.actionKeyBackground(this.activity));

		row4.addView(clearBtn, wideButtonParams);
		row4.addView(confirmBtn, wideButtonParams);

		layout.addView(row1, rowAddParams);
		layout.addView(row2, rowAddParams);
		layout.addView(row3, rowAddParams);
		layout.addView(row4, rowAddParams);

		// The wrapper is what findViewById searches and what the popup displays.
		RelativeLayout wrapper = new RelativeLayout(activity);
		new RelativeLayout.LayoutParams(-1, -1);
		wrapper.setBackgroundDrawable(KeypadDrawables.popupBackground());
		wrapper.addView(layout);

		root = wrapper;

		// Returns the same EditText as inputField, since that id was assigned above.
		input = ((EditText) root.findViewById(R.color.qqq));
		// Not focusable, so the field cannot take input focus; text reaches it only through code.
		input.setFocusable(false);
		if (password.length() > 0)
		{
			// Puts the cursor after the initial text, e.g. at 3 for "123".
			input.setText(password);
			input.setSelection(password.length());
		}
		// Set after setText, so an initial text longer than maxLength stays whole; only later
		// edits are capped, at 3 characters as constructed.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		// Keep the system soft keyboard from opening for this field
		EditText editText = input;
		Class editTextClass = editText.getClass();
		Class[] parameterTypes = { Boolean.TYPE };
		try
		{
			// getMethod finds only public methods, inherited ones included; if the platform has
			// none by this name, the exception is swallowed and the field keeps its default
			// soft-input behaviour.
			Method method = editTextClass.getMethod("setShowSoftInputOnFocus", parameterTypes);
			method.setAccessible(true);
			method.invoke(editText, new Object[] { Boolean.valueOf(false) });
		}
		catch (Exception ignored)
		{
		}

		// Fetched after setText, because setText replaces the field's Editable, and an earlier
		// reference would point at the discarded buffer.
		editableText = input.getEditableText();

		// An empty hint keeps the default prompt set when the field was created.
		if (hint.length() != 0)
		{
			input.setHint(hint);
		}

		zeroButton = ((Button) root.findViewById(R.color.item_down));
		oneButton = ((Button) root.findViewById(R.color.transparency));
		twoButton = ((Button) root.findViewById(R.color.red));
		threeButton = ((Button) root.findViewById(R.color.green));
		fourButton = ((Button) root.findViewById(R.color.white));
		fiveButton = ((Button) root.findViewById(R.color.black));
		sixButton = ((Button) root.findViewById(R.color.gray));
		sevenButton = ((Button) root.findViewById(R.color.bg_color_gray));
		eightButton = ((Button) root.findViewById(R.color.font_text_gray));
		nineButton = ((Button) root.findViewById(R.color.zone_user_info_online_color));
		deleteButton = ((Button) root.findViewById(R.color.zone_user_info_distance_color));
		clearButton = ((Button) root.findViewById(R.color.zone_user_info_fans_color));
		confirmButton = ((Button) root.findViewById(R.color.zone_user_info_gift_color));
		// Listeners are bound by button before the labels are shuffled below; the shuffle changes
		// only the text.
		zeroButton.setOnClickListener(new Key0Listener(this));
		oneButton.setOnClickListener(new Key1Listener(this));
		twoButton.setOnClickListener(new Key2Listener(this));
		threeButton.setOnClickListener(new Key3Listener(this));
		fourButton.setOnClickListener(new Key4Listener(this));
		fiveButton.setOnClickListener(new Key5Listener(this));
		sixButton.setOnClickListener(new Key6Listener(this));
		sevenButton.setOnClickListener(new Key7Listener(this));
		eightButton.setOnClickListener(new Key8Listener(this));
		nineButton.setOnClickListener(new Key9Listener(this));
		deleteButton.setOnClickListener(new DeleteListener(this));
		clearButton.setOnClickListener(new ClearListener(this));
		confirmButton.setOnClickListener(new ConfirmListener(this));

		// Index i of the permutation labels the button named for i: for [3, 0, 7, ...], zeroButton
		// shows 3, oneButton 0 and twoButton 7.
		int[] digits = shuffleDigits();
		zeroButton.setText(digits[0] + "");
		oneButton.setText(digits[1] + "");
		twoButton.setText(digits[2] + "");
		threeButton.setText(digits[3] + "");
		fourButton.setText(digits[4] + "");
		fiveButton.setText(digits[5] + "");
		sixButton.setText(digits[6] + "");
		sevenButton.setText(digits[7] + "");
		eightButton.setText(digits[8] + "");
		nineButton.setText(digits[9] + "");

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		// Sized to the full display from getWidth and getHeight; the true flag makes the popup
		// focusable, so it receives key events such as Back.
		this.popup = new PopupWindow(this.root, display.getWidth(), display.getHeight(), true);
		this.popup.setBackgroundDrawable(KeypadDrawables.popupBackground());
		// Gravity 83 is BOTTOM (80) | LEFT (3); the activity's content view must already have a
		// child, because that first child supplies the window token.
		this.popup.showAtLocation(((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0), 83, 0, 0);
		this.popup.update();
	}

	/**
	 * Only stores state; nothing is built until show is called.
	 */
	public SecureKeypad(Activity activity, String hint)
	{
		this.activity = activity;
		this.hint = hint;
		this.maxLength = 3;
	}
}

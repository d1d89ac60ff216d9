package com.zalverel.app.module.chatting.smiley;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalverel.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Smiley input of a chat screen: the toggle button opens a smiley panel (R.layout.input_layout)
 * right under the row of the edit text; a tapped smiley puts its text code into the edit text and
 * the delete button removes the last code or character. smielyString shows the codes of a text as
 * their images.
 */
public class InputHelper {

	private static WeakReference<InputHelper> sInstance;

	private final Activity mActivity;
	private final EditText mEditText;
	private final View mPanel;
	private final View mDefaultButton;
	private final View mOtherButton;
	private final ArrayList<String> mCodes = new ArrayList<String>();
	private final ArrayList<Integer> mImages = new ArrayList<Integer>();
	/** Index in mCodes where the "other" smileys start. */
	private final int mOtherStart;
	private int mSetStart;
	private int mSetEnd;

	private final BaseAdapter mGridAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mSetEnd - mSetStart;
		}

		@Override
		public Object getItem(int position) {
			return mCodes.get(mSetStart + position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mActivity);
			image.setImageResource(mImages.get(mSetStart + position));
			return image;
		}
	};

	public InputHelper(Activity activity, int toggleButtonId, int editTextId) {
		mActivity = activity;
		mEditText = (EditText) activity.findViewById(editTextId);
		Resources res = activity.getResources();
		addSmileys(res, R.array.default_smiley_texts, R.array.default_smiley_img);
		mOtherStart = mCodes.size();
		addSmileys(res, R.array.other_smiley_texts, R.array.other_smiley_img);

		// Built anew on every call (the chat screen builds one in each onResume).
		View old = activity.findViewById(R.id.layout_methodpanel);
		if (old != null) {
			((ViewGroup) old.getParent()).removeView(old);
		}
		mPanel = LayoutInflater.from(activity).inflate(R.layout.input_layout, null);
		mPanel.setVisibility(View.GONE);
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(mGridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insert(mCodes.get(mSetStart + position));
			}
		});
		((ViewGroup) mPanel).addView(grid, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDefaultButton = mPanel.findViewById(R.id.smiley_btn_default);
		mOtherButton = mPanel.findViewById(R.id.smiley_btn_other);
		View.OnClickListener panelClicks = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mDefaultButton || v == mOtherButton) {
					showSet(v == mOtherButton);
				} else {
					deleteLast();
				}
			}
		};
		mDefaultButton.setOnClickListener(panelClicks);
		mOtherButton.setOnClickListener(panelClicks);
		mPanel.findViewById(R.id.smiley_btn_del).setOnClickListener(panelClicks);
		showSet(false);
		attachUnderEditText();

		activity.findViewById(toggleButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hideMethod()) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
					mPanel.setVisibility(View.VISIBLE);
				}
			}
		});
		sInstance = new WeakReference<InputHelper>(this);
	}

	/** The helper built last. */
	public static InputHelper getInstance() {
		return sInstance != null ? sInstance.get() : null;
	}

	/** Closes the smiley panel; true when it was open. */
	public boolean hideMethod() {
		if (mPanel.getVisibility() == View.VISIBLE) {
			mPanel.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/** The text with each smiley code shown as its image. */
	public CharSequence smielyString(String text) {
		SpannableString span = new SpannableString(text);
		for (int i = 0; i < mCodes.size(); i++) {
			String code = mCodes.get(i);
			for (int at = text.indexOf(code); at >= 0; at = text.indexOf(code, at + code.length())) {
				span.setSpan(new ImageSpan(mActivity, mImages.get(i)), at, at + code.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	private void addSmileys(Resources res, int textsId, int imagesId) {
		String[] texts = res.getStringArray(textsId);
		TypedArray images = res.obtainTypedArray(imagesId);
		for (int i = 0; i < texts.length; i++) {
			mCodes.add(texts[i]);
			mImages.add(images.getResourceId(i, 0));
		}
		images.recycle();
	}

	private void showSet(boolean other) {
		mSetStart = other ? mOtherStart : 0;
		mSetEnd = other ? mCodes.size() : mOtherStart;
		mDefaultButton.setSelected(!other);
		mOtherButton.setSelected(other);
		mGridAdapter.notifyDataSetChanged();
	}

	private void insert(String code) {
		int start = Math.max(mEditText.getSelectionStart(), 0);
		int end = Math.max(mEditText.getSelectionEnd(), 0);
		mEditText.getText().replace(Math.min(start, end), Math.max(start, end), smielyString(code));
	}

	private void deleteLast() {
		int end = mEditText.getSelectionStart();
		if (end <= 0) {
			return;
		}
		Editable text = mEditText.getText();
		String before = text.subSequence(0, end).toString();
		int length = 1;
		for (String code : mCodes) {
			if (before.endsWith(code)) {
				length = code.length();
				break;
			}
		}
		text.delete(end - length, end);
	}

	/** Puts the panel right after the row of the edit text in the nearest vertical LinearLayout. */
	private void attachUnderEditText() {
		View child = mEditText;
		ViewParent parent = child.getParent();
		while (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			if (group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.VERTICAL) {
				group.addView(mPanel, group.indexOfChild(child) + 1, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return;
			}
			child = group;
			parent = group.getParent();
		}
	}
}

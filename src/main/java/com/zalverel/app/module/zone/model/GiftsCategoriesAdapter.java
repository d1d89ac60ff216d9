/*
 * Shows a list of GiftsCategories in an AdapterView as one text row per category, holding its
 * name. getView reuses recycled rows and keeps each row's TextView in the view's tag, so the
 * lookup happens once per inflated row.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverel.app.R;

import java.util.ArrayList;

public class GiftsCategoriesAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GiftsCategories> mArrayList;

	public GiftsCategoriesAdapter(ArrayList<GiftsCategories> arrayList, Context context) {
		this.mArrayList = arrayList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return mArrayList != null ? mArrayList.size() : 0;
	}

	@Override
	public GiftsCategories getItem(int position) {
		return mArrayList != null ? mArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_gift_category_layout, null);
			textView = (TextView) convertView.findViewById(R.id.listitem_gift_category_layout_text_textview);
			// The else branch casts the tag straight to TextView, so it relies on every recycled
			// row having been inflated here.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(getItem(position).getName());
		return convertView;
	}
}

/*
 * Shows a centered dialog with a checklist of five fixed labels, each held as a map with a "tv"
 * label and a "flag" of "0" or "1". Tapping a row flips that row's flag and asks the adapter to
 * redraw, and WhatAdapter draws each row's check image from that flag. The button joins the labels
 * of the flagged rows with commas, passes the string to the TipSheng.OnResult callback with code 0
 * and closes the dialog. The click listener, the button and the adapter all read and change the
 * same list field, so a flag set by a tap is what both the redraw and the final string see.
 */
package com.zalverel.app.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalverel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipWhat {
	private Dialog mDialog;
	private Context context;
	ListView listView;
	Button btn;
	TipSheng.OnResult onResult;
	String[] mArrayWhat = { "\u53bb\u73a9", "\u7ed3\u5a5a", "\u4ea4\u53cb", "\u770b\u623f" };
	/**
	 * Raw list of HashMap rows, all starting with flag "0", so no row is checked when the dialog
	 * first opens.
	 */
	List list;
	BaseAdapter adapter;

	public TipWhat(Activity context, TipSheng.OnResult onResult) {
		this.mDialog = new Dialog(context, R.style.dialog);
		this.context = context;
		this.onResult = onResult;
		Window window = this.mDialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		list = new ArrayList();
		// Each row gets a new HashMap; reusing one map would make every row share a single label
		// and flag.
		HashMap map = new HashMap();
		map.put("tv", "\u7ed3\u5a5a\u5bf9\u8c61");
		map.put("flag", "0");
		list.add(map);
		map = new HashMap();
		map.put("tv", "\u7ea2\u989c\u77e5\u5df1");
		map.put("flag", "0");
		list.add(map);
		map = new HashMap();
		map.put("tv", "\u5f00\u5fc3\u73a9\u4f34");
		map.put("flag", "0");
		list.add(map);
		map = new HashMap();
		map.put("tv", "\u4eb2\u5bc6\u5173\u7cfb");
		map.put("flag", "0");
		list.add(map);
		map = new HashMap();
		map.put("tv", "\u540c\u6027\u60c5\u7f18");
		map.put("flag", "0");
		list.add(map);
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		// from and to are null because WhatAdapter.getView binds each row itself from the list
		// field, not through SimpleAdapter's own binding.
		adapter = new WhatAdapter(context, list, R.layout.what_item, null, null);
		window.setAttributes(wl);
		// setFlags changes only the bits in the mask 2048, and 1024 has no bit in common with it,
		// so this call clears bit 2048 and sets nothing.
		window.setFlags(1024, 2048);
		window.setGravity(Gravity.CENTER);
		// -2 is WRAP_CONTENT on both sides; the width is replaced below once the content view is
		// set.
		window.setLayout(-2, -2);
		this.mDialog.setContentView(R.layout.tip_what);
		// The dialog width is the screen width minus 160 px, for example 1080 becomes 920, and the
		// height wraps the content.
		this.mDialog.getWindow().setLayout(width - 160, -2);
		listView = (ListView) this.mDialog.findViewById(R.id.qlist);
		btn = (android.widget.Button) mDialog.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every checked label is appended with a trailing comma. With rows 0 and 2
				// checked, str becomes "A,C," and the last comma is cut below to give "A,C". With
				// nothing checked, str stays empty and the callback gets "".
				String str = "";
				int count = list.size();
				for (int i = 0; i < count; i++) {
					HashMap map = (HashMap) list.get(i);
					String flag = map.get("flag").toString();
					if ("1".equals(flag)) {
						String tv = map.get("tv").toString();
						str += tv + ",";
					}

				}
				if (str.contains(","))
					str = str.substring(0, str.length() - 1);
				TipWhat.this.onResult.getResult(str, 0);
				TipWhat.this.mDialog.dismiss();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap map = (HashMap) list.get(arg2);
				String flag = map.get("flag").toString();
				if ("1".equals(flag))
					map.put("flag", "0");
				else
					map.put("flag", "1");
				// The map was already changed in place. Removing it and inserting it again at arg2
				// keeps the row order, and notifyDataSetChanged makes the ListView call getView
				// again so the check image follows the new flag.
				list.remove(arg2);
				list.add(arg2, map);
				adapter.notifyDataSetChanged();
			}
		});

	}

	public void show() {
		this.mDialog.show();
	}

	class WhatAdapter extends SimpleAdapter {

		public WhatAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.what_item, null);

				holder.tv = (TextView) convertView.findViewById(R.id.tv1);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads the outer list by position, not the adapter's copy, so flags toggled by the
			// click listener show up here.
			HashMap map = (HashMap) list.get(position);
			String tv = map.get("tv").toString();
			String flag = map.get("flag").toString();
			holder.tv.setText(tv);
			if ("1".equals(flag))
				holder.img.setBackgroundResource(R.drawable.umeng_socialize_oauth_check_on);
			else
				holder.img.setBackgroundResource(R.drawable.umeng_socialize_oauth_check_off);
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv;
		ImageView img;
	}
}

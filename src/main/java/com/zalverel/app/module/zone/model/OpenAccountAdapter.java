/*
 * Lists fixed account entries, each an icon and a title taken from two parallel arrays of resource
 * ids. The constructor pairs the arrays once into OpenAccount items. getView then shows each
 * item's icon and title string through a cached ViewHolder.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.R;

import java.util.ArrayList;

public class OpenAccountAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<OpenAccount> mList;
	private int[] mIconIds;
	private int[] mTitleIds;

	public OpenAccountAdapter(Context context, int[] iconIds, int[] titleIds) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mIconIds = iconIds;
		this.mTitleIds = titleIds;
		init();
	}

	private void init() {
		mList = new ArrayList<OpenAccount>();
		// The row count comes from iconIds alone, so titleIds must be at least as long. Icons {a,
		// b} with titles {x, y, z} give two rows, while fewer titles than icons throw.
		int count = mIconIds.length;
		for (int i = 0; i < count; i++) {
			OpenAccount openAccount = new OpenAccount(mIconIds[i], mTitleIds[i]);
			mList.add(openAccount);
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public OpenAccount getItem(int position) {
		// A position at or beyond the end gives null instead of throwing.
		return mList != null && (mList.size() > position) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpenAccount openAccount = getItem(position);
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.zone_bind_account_list_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.zone_bind_account_icon);
			holder.mTextView = (TextView) convertView.findViewById(R.id.zone_bind_account_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mImageView.setImageResource(openAccount.iconId);
		// titleId is an int, so setText resolves it as a string resource id.
		holder.mTextView.setText(openAccount.titleId);
		return convertView;
	}
	
	class OpenAccount{
		int iconId;
		int titleId;
		public OpenAccount(int id,int titleId){
			this.iconId = id;
			this.titleId = titleId;
		}
	}
	
	class ViewHolder{
		ImageView mImageView;
		TextView mTextView;
	}
	

}

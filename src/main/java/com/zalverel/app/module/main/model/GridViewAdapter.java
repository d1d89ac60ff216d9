/*
 * Supplies grid cells for a list of GridViewItem, each showing an icon, a name and two optional
 * badges. getView recycles cells through a ViewHolder, then looks up the item's channel through
 * ChannelManager to decide which badges to show. The badge flags come from setters and apply to
 * every cell drawn after they change, for example after notifyDataSetChanged.
 */
package com.zalverel.app.module.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.Channel;
import com.zalverel.app.ChannelManager;
import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private ArrayList<GridViewItem> mArrayList;
    private Context mContext = FansbookApp.getContext();
    private boolean mNewChannel;
    /**
     * One shared count for the whole grid; it appears on every chat cell, not per item.
     */
    private int mUnreadMessageCount;
    private int mItemLayoutId;
    private LayoutInflater mInflater = LayoutInflater.from(mContext);
    
    public GridViewAdapter(ArrayList<GridViewItem> arrayList) {
		mArrayList = arrayList;
	}
    
    public void setmNewChannel(boolean mNewChannel) {
		this.mNewChannel = mNewChannel;
	}
    public void setmUnreadMessageCount(int mUnreadMessageCount) {
		this.mUnreadMessageCount = mUnreadMessageCount;
	}
    
    public void setItemLayoutId(int id) {
    	this.mItemLayoutId = id;
    }
    
    public int getItemLayoutId() {
    	// An id of zero or below falls back to the default cell layout.
    	return mItemLayoutId > 0 ? mItemLayoutId : R.layout.t1_main_griditem_layout;
    }
    
    @Override
    public int getCount() {
        return mArrayList != null ? mArrayList.size() : 0;
    }
    
    @Override
    public GridViewItem getItem(int position) {
        return mArrayList != null ? mArrayList.get(position) : null;
    }
    
    @Override
    public long getItemId(int id) {
    	// The position serves as the id, so ids are not stable if the list is reordered.
    	return id;
    }
    
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	
    	GridViewItem item = getItem(position);
    	
    	ViewHolder holder;  
        if (v == null) {  
            holder = new ViewHolder();
            
            // Inflating without a parent means layout params from the item XML root are not
            // applied.
            v = mInflater.inflate(this.getItemLayoutId(), null);
            holder.icon = (ImageView) v.findViewById(R.id.griditem_main_layout_icon_imageview);
            holder.name = (TextView) v.findViewById(R.id.griditem_main_layout_name_textview);
            holder.newChannel =  (ImageView) v.findViewById(R.id.griditem_main_layout_new_channel_imageview);
            holder.unreadMessageCount = (TextView) v.findViewById(R.id.griditem_main_layout_unread_message_count_textview);
            
            v.setTag(holder);  
        } else {  
            holder = (ViewHolder) v.getTag();  
        }
        
        // Every visible field is set on each call, because a recycled cell still holds the
        // previous item's data.
        holder.icon.setImageResource(item.getImageResId());
        holder.name.setText(item.getItemName());
        
        // The item id is used as a channel id; with no matching channel, both badges are hidden.
        Channel channel = ChannelManager.getInstance().getOne(item.getItemId());
        // only VIP channels show the new mark
    	if(mNewChannel && channel != null && channel.getKeyword().indexOf("vip") > -1) {
    		holder.newChannel.setVisibility(View.VISIBLE);
    	}
    	else {
    		holder.newChannel.setVisibility(View.GONE);
    	}
    	
    	// only chat channels show the unread message count
    	if(mUnreadMessageCount > 0 && channel != null && channel.getKeyword().indexOf("chat") > -1) {
    		holder.unreadMessageCount.setVisibility(View.VISIBLE);
    		// Counts from 1 to 9 appear as digits; 10 or more shows the chat_unread_nums_n string
    		// instead of "12".
    		if(mUnreadMessageCount < 10) {
    			holder.unreadMessageCount.setText(String.valueOf(mUnreadMessageCount));
    		}
    		else {
    			holder.unreadMessageCount.setText(mContext.getString(R.string.chat_unread_nums_n));
    		}
    	}
    	else {
    		// Setting GONE explicitly keeps a recycled chat cell from carrying its badge into a
    		// non-chat cell.
    		holder.unreadMessageCount.setVisibility(View.GONE);
    	}
        
        
        return v;
    }

    /**
     * Caches the four child views found in a cell, so findViewById runs only when the cell is
     * inflated.
     */
    class ViewHolder {  
        ImageView icon;  
        TextView name;
        ImageView newChannel;
        TextView unreadMessageCount;
    } 
}

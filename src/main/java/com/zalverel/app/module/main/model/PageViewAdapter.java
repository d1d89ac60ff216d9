/*
 * Supplies full-size image views for a Gallery-style pager from a list of PageViewItem. Each cell
 * is a bare ImageView made in code and reused through a ViewHolder. Its background comes from the
 * item's Drawable when one is set, and from its resource id otherwise.
 */
package com.zalverel.app.module.main.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalverel.app.FansbookApp;

import java.util.ArrayList;

public class PageViewAdapter extends BaseAdapter {
    private ArrayList<PageViewItem> mPagedViewArrayList;
    private Context mContext;
    
    public PageViewAdapter(ArrayList<PageViewItem> arrayList) {
		mPagedViewArrayList = arrayList;
		mContext = FansbookApp.getContext();
	}
    
    @Override
    public int getCount() {
        return mPagedViewArrayList != null ? mPagedViewArrayList.size() : 0;
    }
    
    @Override
    public PageViewItem getItem(int position) {
        return mPagedViewArrayList != null ? mPagedViewArrayList.get(position) : null;
    }
    
    @Override
    public long getItemId(int id) {
    	// The position doubles as the item id.
    	return id;
    }
    
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {	
    	PageViewItem item = getItem(position);  	
    	ViewHolder holder;  
        if (v == null) {  
        	v = new ImageView(mContext);
        	// Gallery.LayoutParams are used because the parent is expected to be a Gallery, and
        	// FILL_PARENT makes each page fill it.
        	v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        	holder = new ViewHolder();  
        	holder.image = (ImageView)v;
            v.setTag(holder);  
        } else {  
            holder = (ViewHolder) v.getTag();  
        }
        
        // The image is set as the background, not the source, so it stretches to the view's size;
        // the Drawable takes precedence over the resource id.
        if(item.getDrawable() != null) {
        	holder.image.setBackgroundDrawable(item.getDrawable());
        }
        else {
        	holder.image.setBackgroundResource(item.getIconResId());
        }
        
        return v;
    }

    class ViewHolder {  
    	ImageView image;  
    } 
}

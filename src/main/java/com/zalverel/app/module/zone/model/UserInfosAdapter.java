/*
 * Builds a four-row strip of icon-plus-text entries for a user: an online slot, location, fans and
 * gifts. The constructor fixes the rows and their icons. getView draws each row through a recycled
 * ViewHolder and picks the text color from the row's drawable id. Only the location row gets text
 * here, so the other rows show whatever is later set on their items, for example through getItem.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;

import java.util.ArrayList;

public class UserInfosAdapter extends BaseAdapter {

    class ViewHolder {
        TextView icon;
        TextView text;
    }

    private ArrayList<UserInfo> mArrayList = new ArrayList<UserInfo>();
    private Context mContext = FansbookApp.getContext();

    public UserInfosAdapter(User user) {
        // Added first with nothing set, so it holds position 0. Nothing here sets its resource id,
        // so getView's ic_online and ic_offline branches can match it only after a caller sets
        // one.
        UserInfo onlineInfo = new UserInfo();
        mArrayList.add(onlineInfo);

        // 地址信息
        UserInfo userInfo = new UserInfo();
        userInfo.setResId(R.drawable.ic_distance);
        // Province and city are joined with no separator, so "A" and "B" show as "AB".
        userInfo.setText(user.getProvince() + user.getCity());
        mArrayList.add(userInfo);

        UserInfo fansInfo = new UserInfo();
        fansInfo.setResId(R.drawable.ic_fans_count);
        mArrayList.add(fansInfo);

        UserInfo giftInfo = new UserInfo();
        giftInfo.setResId(R.drawable.ic_gift_count);
        mArrayList.add(giftInfo);
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return mArrayList == null ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo item = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_zone_layout_userinfo_style, null);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.listitem_zone_layout_userinfo_style_icon_textview);
            viewHolder.text = (TextView) convertView.findViewById(R.id.listitem_zone_layout_userinfo_style_text_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is drawn as the TextView's background, not as a compound drawable.
        viewHolder.icon.setBackgroundResource(item.getResId());
        // This is the color used when the drawable matches none of the branches. It is the same as
        // the online color, so an unmatched row looks like the online row.
        int fontId = R.color.zone_user_info_online_color;
        if (item.getResId() == R.drawable.ic_online) {
            fontId = R.color.zone_user_info_online_color;
        } else if (item.getResId() == R.drawable.ic_offline) {
            fontId = R.color.font_text_gray;
        } else if (item.getResId() == R.drawable.ic_fans_count) {
            fontId = R.color.zone_user_info_fans_color;
        } else if (item.getResId() == R.drawable.ic_distance) {
            fontId = R.color.zone_user_info_distance_color;
        } else if (item.getResId() == R.drawable.ic_gift_count) {
            fontId = R.color.zone_user_info_gift_color;
        }
        // getColor turns the color resource id into an ARGB value. Passing the raw id to
        // setTextColor would be read as a color.
        viewHolder.text.setTextColor(mContext.getResources().getColor(fontId));
        viewHolder.text.setText(item.getText());
        return convertView;
    }

}

/*
 * Shows a user's profile as four label/value rows (name, account, gender, age) in a list view. The
 * constructor reads the User once into a list of UserInfo items, so later changes to that User
 * only appear in a new adapter. getView inflates a row or reuses a recycled one through a
 * ViewHolder stored as the view's tag, then copies the item's label and text into the row's two
 * TextViews. Strings and inflation use the application context from FansbookApp rather than an
 * Activity.
 */
package com.zalverel.app.module.zone.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.utils.FormatUtil;

import java.util.ArrayList;

public class UserDetailInfoAdapter extends BaseAdapter {

    /**
     * Keeps the row's two TextViews so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView label;
        TextView text;
    }

    private ArrayList<UserInfo> mArrayList = new ArrayList<UserInfo>();
    private Context mContext = FansbookApp.getContext();

    /**
     * Row order follows insertion order: name, account, gender, age, so position 0 is the name
     * row. Name and birthday fall back to the no_content string when null or empty, while account
     * id and gender go in as returned.
     */
    public UserDetailInfoAdapter(User user) {
        UserInfo info = new UserInfo();
        info.setLabel(mContext.getString(R.string.name_label));
        if (TextUtils.isEmpty(user.getName())) {
            info.setText(mContext.getString(R.string.no_content));
        } else {
            info.setText(user.getName());
        }
        mArrayList.add(info);

        info = new UserInfo();
        info.setLabel(mContext.getString(R.string.account_label));
        info.setText(user.getAccountId());
        mArrayList.add(info);

        info = new UserInfo();
        info.setLabel(mContext.getString(R.string.gender_label));
        info.setText(FormatUtil.parseGender(user.getGender()));
        mArrayList.add(info);

        info = new UserInfo();
        info.setLabel(mContext.getString(R.string.age_label));
        if (TextUtils.isEmpty(user.getBirthday())) {
            info.setText(mContext.getString(R.string.no_content));
        } else {
            // The age text is computed from the birthday string by FormatUtil, and the empty check
            // above keeps blank birthdays away from that parser.
            info.setText(FormatUtil.parseAge(user.getBirthday()));
        }
        mArrayList.add(info);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo item = getItem(position);
        ViewHolder viewHolder = null;
        // No recycled row is available, so one is inflated and its holder attached as the tag that
        // the else branch reads back on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_zone_layout_user_detail_info_style, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.listitem_zone_layout_user_detail_info_style_label_textview);
            viewHolder.text = (TextView) convertView.findViewById(R.id.listitem_zone_layout_user_detail_info_style_text_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(item.getLabel());
        viewHolder.text.setText(item.getText());
        return convertView;
    }

}

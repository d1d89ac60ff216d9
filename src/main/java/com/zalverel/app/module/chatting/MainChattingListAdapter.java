package com.zalverel.app.module.chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.BitmapUtil;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;

import java.util.ArrayList;
import java.util.Collections;

public class MainChattingListAdapter extends BaseAdapter {
    private ArrayList<Message> mList;
    private Context mContext = FansbookApp.getContext();
    private String mTouchMe;
    private String mTouchOther;
    private String mGiftOther;
    private String mGiftMe;

    public MainChattingListAdapter(ArrayList<Message> list) {
        Collections.sort(list, new DescComparator());
        mList = list;
        mTouchMe = mContext.getString(R.string.action_touch_me);
        mTouchOther = mContext.getString(R.string.action_touch_other);
        mGiftMe = mContext.getString(R.string.action_gift_me);
        mGiftOther = mContext.getString(R.string.action_gift_other);
    }

    public ArrayList<Message> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Message getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_main_chatting_layout, null);
            holder = new ViewHolder();
            holder.mUserNameTextView = (TextView) convertView
                    .findViewById(R.id.listitem_main_chatting_layout_username_textview);
            holder.mDetailsTextView = (TextView) convertView
                    .findViewById(R.id.listitem_main_chatting_layout_details_textview);
            holder.mCountTextView = (TextView) convertView
                    .findViewById(R.id.listitem_main_chatting_layout_count_textview);
            holder.userLayout = (LinearLayout) convertView.findViewById(R.id.listitem_main_chatting_layout_user_linearlayout);
            holder.mUserIconImageView = (ImageView) convertView
                    .findViewById(R.id.listitem_main_chatting_layout_icon_imageview);
            holder.mChatting_time = (TextView) convertView.findViewById(R.id.listitem_main_chatting_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        long c = Long.valueOf(message.getSendedAt())*1000;
        long d = System.currentTimeMillis() - c ;
        long day = d/(24*3600*1000);
        long hour = (d-day*24*3600*1000)/(3600*1000);
        long min = (d-day*24*3600*1000-hour*3600*1000)/(60*1000);
        if (min > 0) {
            holder.mChatting_time.setText(min + "分钟前");
        }
        if (hour > 0) {
            holder.mChatting_time.setText(hour + "小时前");
        }
        if (day > 0) {
            holder.mChatting_time.setText(day + "天前");
        }
        String userId = message.getSenderId();
        if (UserManager.getInstance().isCurrentUser(userId)) {
            if (TextUtils.isEmpty(message.getReceiverName())) {
                holder.mUserNameTextView.setText(message.getReceiverId());
            } else {
                holder.mUserNameTextView.setText(message.getReceiverName());
            }
            String avatar = message.getReceiverAvatar();
            if (FormatUtil.isEmpty(avatar)) {
                if ("m".equals(message.getSenderGender()))
                    holder.mUserIconImageView
                            .setImageResource(R.drawable.ic_middle_portrait_male);
                else
                    holder.mUserIconImageView
                            .setImageResource(R.drawable.ic_middle_portrait_female);
            } else {
                AsyncImageLoader.getInstance().load(avatar, ImageSDCard.SMALL,
                        holder.mUserIconImageView, new AsyncImageLoader.IToRound() {
                            @Override
                            public void onDownComplete(BitmapDrawable bd,
                                    ImageView image) {
                                if (bd != null) {
                                	Bitmap bitmap = bd.getBitmap();
                                	image.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
                                }
                            }
                        });
            }
        } else {
            if (TextUtils.isEmpty(message.getSenderName())) {
                holder.mUserNameTextView.setText(message.getSenderId());
            } else {
                holder.mUserNameTextView.setText(message.getSenderName());
            }
            String avatar = message.getSenderAvatar();
            if (FormatUtil.isEmpty(avatar)) {
                if ("m".equalsIgnoreCase(message.getSenderGender()))
                    holder.mUserIconImageView
                            .setImageResource(R.drawable.ic_middle_portrait_male);
                else
                    holder.mUserIconImageView
                            .setImageResource(R.drawable.ic_middle_portrait_female);
            } else {
                AsyncImageLoader.getInstance().load(avatar, ImageSDCard.SMALL,
                        holder.mUserIconImageView, new AsyncImageLoader.IToRound() {
                            @Override
                            public void onDownComplete(BitmapDrawable bd,
                                    ImageView image) {
                                if (bd != null) {
                                    Bitmap bitmap = bd.getBitmap();
                                    Bitmap roundBitmap = BitmapUtil
                                            .toRoundBitmap(bitmap);
                                    image.setImageBitmap(roundBitmap);
                                }
                            }
                        });
            }
        }
        if (message.getType().equals("2")) {
            // 触碰
            if (UserManager.getInstance().isCurrentUser(message.getSenderId())) {
             // Type=2：触碰动作 3：礼物赠送动作
                if (TextUtils.isEmpty(message.getReceiverName())) {
                    holder.mDetailsTextView.setText(String.format(mTouchMe, message.getReceiverId()));
                } else {
                    holder.mDetailsTextView.setText(String.format(mTouchMe, message.getReceiverName()));
                }
            } else {
                if (TextUtils.isEmpty(message.getSenderName())) {
                    holder.mDetailsTextView.setText(String.format(mTouchOther, message.getSenderId()));
                } else {
                    holder.mDetailsTextView.setText(String.format(mTouchOther, message.getSenderName()));
                }
               
            }
        } else if (message.getType().equals("3")) {
            // 礼物
            if (UserManager.getInstance().isCurrentUser(message.getSenderId())) {
                if (TextUtils.isEmpty(message.getReceiverName())) {
                    holder.mDetailsTextView.setText(String.format(mGiftMe, message.getReceiverId()));
                } else {
                    holder.mDetailsTextView.setText(String.format(mGiftMe, message.getReceiverName()));
                }
            } else {
                if (TextUtils.isEmpty(message.getSenderName())) {
                    holder.mDetailsTextView.setText(String.format(mGiftOther, message.getSenderId()));
                } else {
                    holder.mDetailsTextView.setText(String.format(mGiftOther, message.getSenderName()));
                }
            }
        }
         else {
            holder.mDetailsTextView.setText(message.getText());
        }

        int unreadCount = 0;
        try {
            if (message.getUnreadedCount() != null) {
                unreadCount = Integer.parseInt(message.getUnreadedCount());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (unreadCount > 0) {
            holder.mCountTextView.setVisibility(View.VISIBLE);
            if (unreadCount < 10) {
                holder.mCountTextView.setText(message.getUnreadedCount());
            } else {
                holder.mCountTextView.setText(mContext.getString(R.string.chat_unread_nums_n));
            }
        } else {
            holder.mCountTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout userLayout;
        TextView mUserNameTextView;
        TextView mDetailsTextView;
        TextView mCountTextView;
        ImageView mUserIconImageView;
        TextView mChatting_time;
    }

}

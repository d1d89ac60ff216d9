/*
 * Adapter for the conversation list that keeps its own list of Message rows and builds a new row
 * view on each getView call. The layout is picked from two facts, whether the sender is the
 * current user and whether the type is "3", and the row text depends on the type. reloadMessage
 * both replaces the rows and reports whether anything changed, which callers use to decide on
 * notifyDataSetChanged and scrolling. addItem and addItems append only messages whose id is not
 * already present.
 */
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
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.BitmapUtil;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.chatting.smiley.InputHelper;

import java.util.ArrayList;

/**
 * 类描述：私信聊天列表
 */
public class SubChattingListAdapter extends BaseAdapter 
{
    /**
     * The format strings are loaded once per adapter from the application context, and each is
     * later formatted with one name or account id.
     */
    private Context mContext = FansbookApp.getContext();
    private String mTouchMe = mContext.getString(R.string.action_touch_me);
    private String mTouchOther = mContext.getString(R.string.action_touch_other);
    private String mGiftMe = mContext.getString(R.string.action_gift_me);
    private String mGiftOther = mContext.getString(R.string.action_gift_other);
    
    /**
     * The adapter's own list. reloadMessage copies element references into it, so the caller's
     * ArrayList is never held directly.
     */
    private ArrayList<Message> list = new ArrayList<Message>();

    public SubChattingListAdapter(ArrayList<Message> messages)
    {
        // The list starts empty, so any non-empty input differs in size and is copied. A null or
        // empty input leaves no rows.
        reloadMessage(messages);
    }

    /**
     * Returns the live list. Callers that add to it or clear it must call notifyDataSetChanged
     * themselves.
     */
    public ArrayList<Message> getList()
    {
        return list;
    }

    /**
     * The list is replaced only when the new list is non-null and has a different size or a
     * different newest message. The return value tells callers whether to notify and rescroll. A
     * null list leaves the current rows as they are.
     */
    public boolean reloadMessage(ArrayList<Message> messageList)
    {
        boolean result = false;
        if (messageList != null)
        {
            // For example, 5 shown rows ending in id "a" against 5 new rows ending in "b" are
            // replaced, while equal sizes and equal last ids change nothing. The isEmpty check
            // stops get(-1) from running when both lists are empty.
            if(list.size() != messageList.size() || (!list.isEmpty()
                    && !TextUtils.equals(list.get(list.size() - 1).getId(), messageList.get(messageList.size() - 1).getId())))
            {
                list.clear();
                list.addAll(messageList);
                result = true;
            }
        }
        return result;
    }

    public void addItem(Message item)
    {
        // Duplicates are matched by id. Rows with a null id never match, so an item whose id is
        // null is always appended.
        int count = getCount();
        for (int i = 0; i < count; i++)
        {
            Message temp = getItem(i);
            if (temp.getId() != null && temp.getId().equals(item.getId()))
            {
                return;
            }
        }
        list.add(item);
    }

    public void addItems(ArrayList<Message> items)
    {
        // count is taken before the loop, so items in the same batch are not checked against each
        // other, and repeats within the batch are all added.
        int count = getCount();
        for (int j = 0; j < items.size(); j++)
        {
            Message item = items.get(j);
            boolean found = false;
            for (int i = 0; i < count; i++)
            {
                Message temp = getItem(i);
                if (temp.getId() != null && temp.getId().equals(item.getId()))
                {
                    found = true;
                }
            }
            if (!found)
            {
                list.add(item);
            }
        }
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Message getItem(int position)
    {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are always 0 and declared unstable, so the ListView tracks rows only by position.
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Message message = getItem(position);
        // convertView is not reused, and a new row is inflated on every call.
        View view = null;
        if (UserManager.getInstance().isCurrentUser(message.getSenderId()))
        {
            // getType() is compared with equals, so every message needs a non-null type here.
            if (message.getType().equals("3"))
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_sub_chatting_layout_right_gift, null);
            }
            else
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_sub_chatting_layout_right, null);
            }
        }
        else
        {
            if (message.getType().equals("3"))
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_sub_chatting_layout_left_gift, null);
            }
            else
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.listitem_sub_chatting_layout_left, null);
            }
        }
        // Fills the avatar and time for the row before the type-specific text below.
        ViewHolder viewHolder = getViewHolder(view, message);
        // Type "2" uses the touch strings: the receiver is named when the current user sent it,
        // the sender otherwise, and each falls back to the account id when the name is empty.
        if (message.getType().equals("2"))
        {
            if (UserManager.getInstance().isCurrentUser(message.getSenderId()))
            {
                if (TextUtils.isEmpty(message.getReceiverName()))
                {
                    viewHolder.mMessageTextView.setText(String.format(mTouchMe, message.getReceiverAccountId()));
                }
                else
                {
                    viewHolder.mMessageTextView.setText(String.format(mTouchMe, message.getReceiverName()));
                }
            }
            else
            {
                if (TextUtils.isEmpty(message.getSenderName()))
                {
                    viewHolder.mMessageTextView.setText(String.format(mTouchOther, message.getSenderAccountId()));
                }
                else
                {
                    viewHolder.mMessageTextView.setText(String.format(mTouchOther, message.getSenderName()));
                }
            }
        }
        else if (message.getType().equals("3"))
        {
            // Type "3" hides the avatar and shows the message image, loaded from the source URL
            // and turned into a round bitmap in the callback.
            viewHolder.mUserIcon.setVisibility(View.GONE);
            viewHolder.mMessageIcon.setVisibility(View.VISIBLE);
            if (!FormatUtil.isEmpty(message.getSourceUrl()))
            {
                AsyncImageLoader.getInstance().load(
                        message.getSourceUrl().replace("origin", "origin"), ImageSDCard.ORIGIN, viewHolder.mMessageIcon, new AsyncImageLoader.IToRound(){

							@Override
							public void onDownComplete(BitmapDrawable bd,
									ImageView iv) {
								Bitmap bit = bd.getBitmap();
								iv.setImageBitmap(BitmapUtil.toRoundBitmap(bit));
							}

                			});
            }
            if (UserManager.getInstance().isCurrentUser(message.getSenderId()))
            {
                if (TextUtils.isEmpty(message.getReceiverName()))
                {
                    viewHolder.mMessageTextView.setText(String.format(mGiftMe, message.getReceiverAccountId()));
                }
                else
                {
                    viewHolder.mMessageTextView.setText(String.format(mGiftMe, message.getReceiverName()));
                }
            }
            else
            {
                if (TextUtils.isEmpty(message.getSenderName()))
                {
                    viewHolder.mMessageTextView.setText(String.format(mGiftOther, message.getSenderAccountId()));
                }
                else
                {
                    viewHolder.mMessageTextView.setText(String.format(mGiftOther, message.getSenderName()));
                }
            }
        }
        else
        {
            // Every other type shows the text with a space added on each side, passed through the
            // smiley conversion.
            viewHolder.mMessageTextView.setText(InputHelper.getInstance().smielyString(" "+message.getText()+" "));
        }
        return view;
    }

    private ViewHolder getViewHolder(View convertView, Message message)
    {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mUserIcon = (ImageView)convertView.findViewById(R.id.listitem_sub_chatting_layout_icon_imageview);
        viewHolder.mTimeTextView = (TextView)convertView.findViewById(R.id.listitem_sub_chatting_layout_time_textview);
        viewHolder.mMessageIcon = (ImageView)convertView.findViewById(R.id.listitem_sub_chatting_layout_message_imageview);
        viewHolder.mMessageTextView = (TextView)convertView.findViewById(R.id.listitem_sub_chatting_layout_message_textview);

        // The literal string "null" is treated like a missing avatar. Gender "m" in any case gets
        // the male placeholder, and anything else, including null, gets the female one.
        String portrait = message.getSenderAvatar();
        if (TextUtils.isEmpty(portrait) || "null".equals(portrait))
        {
            if ("m".equalsIgnoreCase(message.getSenderGender()))
            {
                viewHolder.mUserIcon.setImageResource(R.drawable.ic_middle_portrait_male);
            }
            else
            {
                viewHolder.mUserIcon.setImageResource(R.drawable.ic_middle_portrait_female);
            }
        }
        else
        {
            AsyncImageLoader.getInstance().load(portrait, ImageSDCard.SMALL, viewHolder.mUserIcon);
        }
        
        // sendedAt is the seconds string set when the message was created or read back from the
        // server.
        viewHolder.mTimeTextView.setText(Utility.parseStatusTime(message.getSendedAt()));
        
        return viewHolder;
    }
    
    /**
     * Built anew for each row and not stored on the view; it only gathers references inside
     * getView.
     */
    class ViewHolder
    {
        ImageView mUserIcon;
        TextView mTimeTextView;
        ImageView mMessageIcon;
        TextView mMessageTextView;
    }
}

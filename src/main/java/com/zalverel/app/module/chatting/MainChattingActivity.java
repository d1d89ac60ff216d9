package com.zalverel.app.module.chatting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;

import java.util.ArrayList;

public class MainChattingActivity extends CommonActivity implements InitData,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String ACTION_DO_FILTER = "main_list_refresh";
    private ListView mChattingListView ;
    private MainChattingListAdapter mAdapter ;
    private String mFriendId ;
    private ImageView mPromptImageView ;
    private PopupWindow popup;
    Button btn;
    private RelativeLayout rlone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatting_layout);
        IntentFilter filter = new IntentFilter(ACTION_DO_FILTER);
        registerReceiver(mFilterReceiver, filter);

        getViews();
        setListeners();
        init();
    }

    @Override
    public void getViews() {
        btn = (Button) findViewById(R.id.btn);
        rlone = (RelativeLayout)findViewById(R.id.rlone);
        mChattingListView = (ListView) findViewById(R.id.main_chatting_layout_listview);
        mPromptImageView = (ImageView) findViewById(R.id.main_chatting_layout_prompt_imageview);
    }

    @Override
    public void setListeners() {
        mChattingListView.setOnItemClickListener(this);
        mChattingListView.setOnItemLongClickListener(this);
        rlone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mFriendId = "";
                flag = true;
                doMessagesDestroyTask();
                rlone.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void init() {
        getMessageFriendList();
    }

    @Override
    public void onClickRightButton() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdk_title_bar_btn_right:

                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Message message = (Message) parent.getItemAtPosition(position);
        String userId = message.getSenderId();
        String userName = message.getSenderName();
        String userAvatar = message.getSenderAvatar();
        if (UserManager.getInstance().isCurrentUser(userId)) {
            userId = message.getReceiverId();
            userName = message.getReceiverName();
            userAvatar = message.getReceiverAvatar();
        }
        Intent intent = new Intent(this, SubChattingActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_user_name", userName);
        intent.putExtra("extra_user_avatar", userAvatar);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        Message message = (Message) parent.getItemAtPosition(position);
        mFriendId = message.getSenderId();
        if (UserManager.getInstance().isCurrentUser(mFriendId)) {
            mFriendId = message.getReceiverId();
        }
        showDialog(DIALOG_DELETE_FRIEND_MESSAGES);
        return true;
    }

    @Override
    protected void onIMChange(String msgId) {
        getMessageFriendList();
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMessageFriendList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getMessageFriendList() {
        ArrayList<Message> list = MessageManager.getInstance().getFriendListMessage();
        mAdapter = new MainChattingListAdapter(list);
        mChattingListView.setAdapter(mAdapter);
        if (list.size() == 0) {
            mPromptImageView.setVisibility(View.VISIBLE);
        } else {
            mPromptImageView.setVisibility(View.GONE);
        }
    }

    private void deleteFriendMessage() {
        for (Message m : mAdapter.getList()) {
            String otherId = m.getSenderId();
            if (UserManager.getInstance().isCurrentUser(otherId)) {
                otherId = m.getReceiverId();
            }
            if (mFriendId != null && mFriendId.equals(otherId)) {
                mAdapter.getList().remove(m);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        new Thread() {
            public void run() {
                MessageManager.getInstance().deleteFriendALLMessages(mFriendId);
            }
        }.start();
    }

    // 清空
    private ArrayList<Message> list;

    private void clearMessage() throws Exception{
        list = new  ArrayList<Message>(mAdapter.getList());
        mAdapter.getList().clear();
        mAdapter.notifyDataSetChanged();
        new Thread() {
            public void run() {
                for (Message c : list) {
                    if (UserManager.getInstance().isCurrentUser(c.getReceiverId())) {
                        MessageManager.getInstance().deleteFriendALLMessages(c.getSenderId());
                    } else {
                        MessageManager.getInstance().deleteFriendALLMessages(c.getReceiverId());
                    }
                }
            }
        }.start();
    }

    private void doMessagesDestroyTask() {
        MessagesDestroyTask messagesDestroyTask = new MessagesDestroyTask();
        messagesDestroyTask.setWithUserId(mFriendId);
        executeTask(messagesDestroyTask, this);
    }

    private static final int DIALOG_DELETE_FRIEND_MESSAGES = 0;
    private static final int DIALOG_CLEAR_MESSAGES = 1;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_DELETE_FRIEND_MESSAGES: {// 删除信息
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_friend_messages);
                builder.setMessage(R.string.delete_friend_messages_confirm);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doMessagesDestroyTask();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog = builder.create();
            }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFilterReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 3) {
                // 弹出删除选择框
                showPopupWindow(btn);
            }
        }
    };

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        if (resp != null) {
            switch (task.getTaskId()) {
                case 62:
                    if (resp.getStatusCode() == 200) {
                        if (flag) {
                            flag = false;
                            try {
                                clearMessage();
                                showToast(getString(R.string.clear) 
                                        + getString(R.string.success));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            deleteFriendMessage();
                            showToast(getString(R.string.delete) 
                                    + getString(R.string.success));
                        }
                    } else {
                        if (flag) {
                            flag = false;
                            showToast(getString(R.string.clear) 
                                    + getString(R.string.failure));
                        } else {
                            showToast(getString(R.string.delete) 
                                    + getString(R.string.failure));
                        }
                    }
                    break;
            }
        }
    }

    private boolean flag;
    private void showPopupWindow(View v) {
        View mView = LayoutInflater.from(this).inflate(
                R.layout.fans_layout_showpopu, null);
        popup = new PopupWindow(mView, 350, 150);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.update();
        popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
                getResources().getDimensionPixelSize(
                        R.dimen.main_fans_popup_x_padding),
                getResources().getDimensionPixelSize(
                        R.dimen.main_fans_popup_y_padding));
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFriendId = "";
                flag = true;
                doMessagesDestroyTask();
                popup.dismiss();
            }
        });
    }
}

/*
 * Shows a private conversation with one friend named by the intent extras, and keeps the on-screen
 * list in step with what MessageManager stores. onCreate must call getViews, setListeners and init
 * in that order, because listeners need the views and init fills mListView through
 * getMessageFriend. A sent message is shown at once and also handed to a task, and onTaskFinished
 * either stores the server's copy and relays it over XMPP or reloads the stored messages so the
 * unsent row drops out. Deletion runs from a confirm dialog to a server task, and only when that
 * succeeds are the rows and stored messages cleared. onIMChange and the failure branch both reload
 * through SubChattingListAdapter.reloadMessage, which decides whether a redraw is needed.
 */
package com.zalverel.app.module.chatting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.xmpp.XmppManager;
import com.zalverel.app.module.chatting.smiley.InputHelper;
import com.zalverel.app.module.chatting.smiley.Utils;
import com.zalverel.app.module.chatting.smiley.uActivity;

import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 类描述：私信聊天界面
 */
public class SubChattingActivity extends uActivity implements InitData 
{
    /**
     * The delete button and the popup's second entry both use this dialog id, and onCreateDialog
     * builds the confirm dialog for it.
     */
    protected static final int DIALOG_SHOW_DELETE_CONFIRM = 0;
    /**
     * Created in onResume; onKeyDown dereferences it, so key handling relies on onResume having
     * run first.
     */
    InputHelper inputHelper;
    /**
     * Holds the result of the first query only. The adapter copies these messages into its own
     * list, so later changes go through mAdapter.getList() and not through this field.
     */
    ArrayList<Message> list;
    
    private Button mChattingGgift;
    private ListView mListView;
    private Button mSendGiftButton;
    private Button mMessageLogButton;
    private Button mDeleteButton;
    private EditText mInputEditText;
    private Button mSendMessageButton;
    PopupWindow popup;
    
    private SubChattingListAdapter mAdapter;
    
    /**
     * Key for every message query, both server tasks and the XMPP address; it also replaces an
     * empty friend name.
     */
    private String mFriendId;
    private String mFriendName;
    private String mFriendAvatar;
    
    /**
     * These three are reassigned on each successful send, and a new Chat is created every time.
     */
    private XMPPConnection conn;    
    private ChatManager chatManager;
    private Chat chat;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_chatting_layout);
        getViews();
        setListeners();
        init();
	}
    
    @Override
	protected void onResume() {
    	//表情页
        inputHelper = new InputHelper(SubChattingActivity.this,
                R.id.sub_chatting_layout_input_button, R.id.sub_chatting_layout_input_edittext);
    	super.onResume();
	}

    @Override
    public void getViews() 
    {
        mChattingGgift = (Button) findViewById(R.id.sub_chatting_layout_input_gift);
        mListView = (ListView) findViewById(R.id.sub_chatting_layout_listview);
        mSendGiftButton = (Button) findViewById(R.id.sub_chatting_layout_send_gift_button);
        mMessageLogButton = (Button) findViewById(R.id.sub_chatting_layout_message_log_button);
        mDeleteButton = (Button) findViewById(R.id.sub_chatting_layout_delete_button);
        mInputEditText = (EditText) findViewById(R.id.sub_chatting_layout_input_edittext);
        mSendMessageButton = (Button) findViewById(R.id.sub_chatting_layout_send_message_button);
    }

    @Override
    public void setListeners() 
    {
        mSendGiftButton.setOnClickListener(this);
        mMessageLogButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mSendMessageButton.setOnClickListener(this);
        mChattingGgift.setOnClickListener(this);
    }
    
    
    @Override
    public void init() 
    {
        Intent i = getIntent();
        mFriendId = i.getStringExtra("extra_user_id");
        mFriendName = i.getStringExtra("extra_user_name");
        mFriendAvatar = i.getStringExtra("extra_user_avatar");
        // With no name in the intent, the title and the outgoing receiver name fall back to the
        // friend id.
        if (FormatUtil.isEmpty(mFriendName))
        {
            mFriendName = mFriendId;
        }
        
        initTitlebar(FormatUtil.parseTitle(mFriendName));
        // mTitlebarRightButton comes from the base class; its clicks reach onClick, which opens
        // the popup.
        mTitlebarRightButton.setVisibility(View.VISIBLE);
		mTitlebarRightButton.setBackgroundResource(
				R.drawable.sdk_selector_btn_right);
		mTitlebarRightButton.setOnClickListener(this);
        
        getMessageFriend();
    }
    
    
    /**
     * Loads this friend's messages with the "10" argument into a new adapter and scrolls to the
     * last row. The same query is repeated in onIMChange, so the two must stay in step for
     * reloadMessage's check to mean anything.
     */
    private void getMessageFriend()
    {
        list = MessageManager.getInstance().getFriendMessages(mFriendId, "10");
        mAdapter = new SubChattingListAdapter(list);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mAdapter.getCount() - 1);
        registerForContextMenu(this.mListView);
        // A long-press stores the pressed row's text in copyStr. Returning false leaves the click
        // unconsumed, so the context menu registered above still opens, and its copy item then
        // uses that text.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				copyStr = mAdapter.getItem(arg2).getText();
				return false;
			}
		});

        
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		 MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.context_menu, menu);	
	}

	/**
	 * Starts empty and is overwritten on each long-press, before the context menu is built.
	 */
	String copyStr = "";
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		  case R.id.menu_copy:
			  Utils.copyMsg(this, copyStr);
		    return true;
		  default:
		    return super.onContextItemSelected(item);
		  } 
	}
	
	private void deleteMessage()
    {
        // The visible rows are cleared first, and the stored messages are then deleted on a
        // separate thread so the storage call does not run on the UI thread.
        mAdapter.getList().clear();
        mAdapter.notifyDataSetChanged();
        
        new Thread()
        {
            public void run()
            {
                MessageManager.getInstance().deleteFriendALLMessages(mFriendId);
            };
        }.start();
        
    }
    
    private void doMessagesDestroyTask()
    {
        // Only asks the server to delete. The local rows stay until onTaskFinished sees a 200
        // response.
        MessagesDestroyTask messagesDestroyTask = new MessagesDestroyTask();
        messagesDestroyTask.setWithUserId(mFriendId);
        executeTask(messagesDestroyTask, this);
    }

    @Override
    public void onClick(View v) 
    {
        switch (v.getId())
        {
        case R.id.sdk_title_bar_btn_right:
        	showPopupWindow(v);
            break;
        case R.id.sub_chatting_layout_message_log_button:
            doCheckoutHistoryMessage();
            break;
        case R.id.sub_chatting_layout_delete_button:
        	showDialog(DIALOG_SHOW_DELETE_CONFIRM);
            break;
        case R.id.sub_chatting_layout_send_gift_button:
        case R.id.sub_chatting_layout_input_gift:
            Utility.showGiftGalleryActivity(SubChattingActivity.this, mFriendId, 7);
            break;
        case R.id.sub_chatting_layout_send_message_button:
            sendMessage();
            break;
        default:
            break;
        }
        // Runs after every case, so the base class also receives clicks already handled above.
        super.onClick(v);
    }
    
    private void showPopupWindow(View v) 
    {
    	View mView = LayoutInflater.from(this).inflate(R.layout.pop_zone, null);
    	RelativeLayout rlone = (RelativeLayout) mView
				.findViewById(R.id.rlone);
    	RelativeLayout rltwo = (RelativeLayout) mView
				.findViewById(R.id.rltwo);
    	TextView tv1 = (TextView) mView
				.findViewById(R.id.tv1);
    	TextView tvblack = (TextView) mView
				.findViewById(R.id.tvblack);
    	tv1.setText("TA的空间");
    	tvblack.setText("删除");


    	// The popup is 350 pixels wide and as tall as its content.
    	popup = new PopupWindow(mView, 350, LayoutParams.WRAP_CONTENT);

    	// 设置背景，好使外部点击消失
    	Drawable transparent = new BitmapDrawable();
    	popup.setBackgroundDrawable(transparent);

    	// Being focusable together with the background set above lets a touch outside the popup
    	// dismiss it.
    	popup.setFocusable(true);
    	popup.update();
    	// Anchored to the top-right of the window and offset by the two dimension resources.
    	popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
				getResources()
						.getDimensionPixelSize(R.dimen.main_fans_popup_x_padding),
				getResources().getDimensionPixelSize(
						R.dimen.main_fans_popup_y_padding));
    	
    	// Each entry dismisses the popup after starting its action.
    	rlone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utility.showZoneActivity(
				SubChattingActivity.this,
				mFriendId);
				popup.dismiss();
			}
		});
    	
    	rltwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog(DIALOG_SHOW_DELETE_CONFIRM);
				popup.dismiss();
			}
		});

	}


	/**
     * 发送消息
     */
    private void sendMessage()
    {
        String msg = mInputEditText.getText().toString();
        // Only a zero-length input counts as empty, so text made only of spaces is still sent.
        if (!TextUtils.isEmpty(msg))
        {
            doMessagesSendTextTask(msg);
            mInputEditText.setText("");
            hideSoftKeyboard();  
        }
        else
        {
            showToast(getString(R.string.input_is_empty));
        }
    }
    
    private void doMessagesSendTextTask(String text)
    {
        // The local message is built from the signed-in user and the friend fields so it can be
        // shown before the server answers.
        User currentUser = UserManager.getInstance().getUser();
        Message msg = new Message();
        msg.setAppId(FansbookApp.CLIENT_ID);
        msg.setSenderId(currentUser.getId());
        msg.setSenderName(currentUser.getName());
        msg.setSenderAvatar(currentUser.getAvatar());
        msg.setReceiverId(mFriendId);
        msg.setReceiverName(mFriendName);
        msg.setReceiverAvatar(mFriendAvatar);
        msg.setText(text);
        // Type "1" is neither "2" nor "3", so the adapter renders it through the plain-text
        // branch.
        msg.setType("1");
        // The send time is in whole seconds, for example 5999 ms gives "5".
        msg.setSendedAt(String.valueOf(System.currentTimeMillis()/1000));
        
        // The row is added to the adapter's live list with no id. When the stored list is reloaded
        // later, its last id differs from this null id, so the stored copy replaces the local row.
        mAdapter.getList().add(msg);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        
        // The task carries only the receiver and the text, and the server's response becomes the
        // stored message.
        MessagesSendTextTask messagesSendTextTask = new MessagesSendTextTask();
        messagesSendTextTask.setReceiverId(mFriendId);
        messagesSendTextTask.setText(text);
        executeTask(messagesSendTextTask, this);
    }
     
    /**
     * Shows the query with null instead of "10" in a fresh adapter. A later onIMChange reloads the
     * "10" query into this adapter, and replaces what is shown whenever the size or the newest
     * message differs.
     */
    private void doCheckoutHistoryMessage()
    {
        // This local variable hides the field, so the field keeps the first query's result.
        ArrayList<Message> list = MessageManager.getInstance().getFriendMessages(mFriendId, null);
        mAdapter = new SubChattingListAdapter(list);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * The list only refreshes and scrolls when the reloaded count or newest message differs from
     * what is shown. An older message that changes is not redrawn here.
     */
    @Override
    protected void onIMChange(String msgId)
    {
        // Uses the same query as getMessageFriend, so a reload after viewing history brings back
        // the "10" result whenever its size or last id differs.
        ArrayList<Message> list = MessageManager.getInstance().getFriendMessages(mFriendId, "10");
        if (mAdapter.reloadMessage(list))
        {
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }
    
    
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        // Through showDialog, the Activity calls this only the first time an id is shown and
        // reuses the dialog after that.
        Dialog dialog = null;
        switch (id)
        {
        case DIALOG_SHOW_DELETE_CONFIRM:
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.delete_friend_messages);
            alert.setMessage(R.string.delete_friend_messages_confirm);
            alert.setPositiveButton(R.string.ok, 
                    new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Confirming only starts the server task; nothing local is removed here.
                    doMessagesDestroyTask();
                }
            });
            alert.setNegativeButton(R.string.cancel, 
                    new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {}
            });
            dialog = alert.create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    @Override
    public void onTaskFinished(Object object)
    {
        // Every finished task arrives here. A null response is ignored without a toast.
        BaseTask task = (BaseTask)object;
        Response resp = task.getResponse();
        if (resp != null)
        {
            switch (task.getTaskId())
            {
            // On 200 this branch clears the rows and stored messages, and any other status only
            // shows the failure toast.
            case 62:
                if (resp.getStatusCode() == 200)
                {
                    deleteMessage();
                    showToast(getString(R.string.delete) + getString(R.string.success));
                }
                else
                {
                    showToast(getString(R.string.delete) + getString(R.string.failure));
                }
                break;
            case 63:
                if (resp.getStatusCode() == 200)
                {
                    // The message is rebuilt from the response JSON and stored, so it carries the
                    // server's fields, including the id.
                    Message msg = new Message(resp.asJsonObject());
                    MessageManager.getInstance().addMessage(msg);
                    
                    //处理xmpp协议发送消息
                    if(!"true".equals(msg.getBlocked())){
	                    // The whole raw response body is encoded. Base64.DEFAULT also inserts line
	                    // breaks into long output.
	                    String senddata = Base64.encodeToString(resp.getResponseStr().getBytes(), Base64.DEFAULT);                
	                    conn = XmppManager.getConnection();   
	
	                    // Without a connection the message stays stored but is not relayed, and no
	                    // error is shown.
	                    if(conn != null){
	            			// The address is the app id and receiver id joined by "_", e.g. app "a"
	            			// and receiver "42" give "a_42", at the domain the connection logged in to.
	            			String touserid = msg.getAppId() + "_" + msg.getReceiverId() + "@" + conn.getServiceName();
	            			chatManager = conn.getChatManager();
	            			chat = chatManager.createChat(touserid, null);
	            			try {
	            				chat.sendMessage(senddata);
	            			} catch (XMPPException e) {
	            				e.printStackTrace();
	            			} catch (IllegalStateException e) {  
	            				e.printStackTrace();  
	            			}
	            		}
                    }
                }
                else
                {
                    // After a failed send the stored list lacks the local row. For example, 4
                    // stored rows against 5 shown differ in size, so the list is replaced and the
                    // unsent row disappears.
                    ArrayList<Message> stored = MessageManager.getInstance().getFriendMessages(mFriendId, "10");
                    if (mAdapter.reloadMessage(stored))
                    {
                        mAdapter.notifyDataSetChanged();
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                    showToast(getString(R.string.failure));
                }
                break;
            default:
                break;
            }
        }
    } 
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs for every key code, not only back. The key is consumed when hideMethod()
		// returns true; otherwise default handling applies.
		boolean summer = inputHelper.hideMethod();
		if (summer) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

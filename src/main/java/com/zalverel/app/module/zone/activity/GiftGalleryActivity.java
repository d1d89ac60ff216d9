/*
 * Shows the gifts of one category in a grid and sends a chosen gift to the user whose id comes in
 * the intent. On start it requests the category list; when that arrives, doTask picks a category,
 * sets the title and requests that category's gifts and the current points, and their responses
 * fill the grid and mCurrentPoints. Tapping the title opens a popup of the same categories that
 * runs doTask again. Tapping a gift compares its cost with mCurrentPoints and shows either a
 * confirm tip that sends the gift or a tip that finishes and opens the gold-coin screen. A
 * successful send stores the returned message and, unless it is blocked, pushes it over the chat
 * connection.
 */
package com.zalverel.app.module.zone.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.framework.xmpp.XmppManager;
import com.zalverel.app.module.chatting.Message;
import com.zalverel.app.module.goldcoin.CountsPointsTask;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftGalleryAdapter;
import com.zalverel.app.module.zone.model.GiftsCategories;
import com.zalverel.app.module.zone.model.GiftsCategoriesAdapter;
import com.zalverel.app.module.zone.task.GiftsCategoriesTask;
import com.zalverel.app.module.zone.task.GiftsSendTask;
import com.zalverel.app.module.zone.task.GiftsTask;
import com.zalverel.app.v3.TipSheng;
import com.zalverel.app.v3.Tip_Gift;

import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;

/**
 * 礼物gallery界面
 */
public class GiftGalleryActivity extends CommonActivity implements
        OnItemClickListener, InitData {
    private static final String TAG = GiftGalleryActivity.class.getSimpleName();
    /**
     * Ids for onCreateDialog; onItemClick builds the same two tips itself rather than going
     * through these ids.
     */
    protected static final int DIALOG_SEND_GIFTS = 0;// 发送礼品的dialog
    protected static final int DIALOG_NO_ENOUGH_GOLD_COIN = 1;// 金币不足的提示
    private GridView gridView;
    /**
     * Starts as the intent's category id, then holds the id of the category shown; doGiftsTask may
     * turn "0" into an empty string here.
     */
    private String mCategotyId;// 礼物类型id
    private String mCategotyName;// 礼物类型name
    private String mUserId;// 被赠送者的userid
    private String mGiftId;// 被赠送礼物的id
    /**
     * Stays zero until the points response arrives, so until then any gift with a positive cost
     * takes the not-enough-coins branch.
     */
    private int mCurrentPoints;// 当前金币数量
    private ListView mListView;// popu
    /**
     * Filled by the category response; both the popup adapter and doTask read it.
     */
    private ArrayList<GiftsCategories> mList;// 礼物类型集合
    private ArrayList<Gift> mArrayList;// 具体的某一类型的礼物gallry
    private GiftsCategoriesAdapter giftsCategoriesAdapter;
    private PopupWindow popup;
    private ChatManager chatManager;
    private Chat chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_gallery_layout);
        getViews();
        setListeners();
        init();
    }

    /**
     * 获取views
     */
    @Override
    public void getViews() {
        gridView = (GridView) findViewById(R.id.gift_gallery_layout_gridview);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListeners() {
        gridView.setOnItemClickListener(this);
    }

    /**
     * 主要逻辑
     */
    @Override
    public void init() {
        // 礼物category
        doGiftsCategoriesTask();
        mUserId = getIntent().getStringExtra("extra_user_id");
        // The category chosen on GiftsCategoriesActivity, if any.
        mCategotyId = getIntent().getStringExtra(GiftsCategoriesActivity.EXTRA_ID);
        initTitlebar(getString(R.string.send_gift));
        Drawable drawable = getResources().getDrawable(
                R.drawable.gift_title_right_button);
        // 一定要设置Bounds，不然不会显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        // Clicks on the title go to this activity's onClick, which opens the category popup for
        // the title bar's title view.
        mTitle.setCompoundDrawables(null, null, drawable, null);
        mTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The title view opens the category popup; every other view is left to the base class.
            case R.id.sdk_title_bar_tv_title:
                showPopupWindow(v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 礼物Category请求
     */
    private void doGiftsCategoriesTask() {
        GiftsCategoriesTask task = new GiftsCategoriesTask();
        // Requests the first page of 20 categories; the response is handled under id 53 in
        // onTaskFinished.
        task.setCount("20");
        task.setPage("1");
        executeTask(task, this);
    }

    /**
     * 显示分类礼物的popupwindow
     */
    private void showPopupWindow(View v) {
        // A new popup and list are built on every tap, and the adapter is rebuilt from the current
        // mList each time.
        View mView = LayoutInflater.from(this)
                .inflate(R.layout.gift_gallery_layout_showpopu, null);
        mListView = (ListView) mView
                .findViewById(R.id.gift_category_layout_content_listview);
        mListView.setDivider(null);
        popup = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets a touch outside the popup or the back
        // key dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.update();
        // Placed at fixed pixel offsets from the top-left of the window that holds v, not next to
        // v itself.
        popup
                .showAtLocation(
                        v,
                        Gravity.LEFT | Gravity.TOP,
                        getResources().getDimensionPixelSize(
                                R.dimen.main_fans_popup_x_padding),
                        getResources().getDimensionPixelSize(
                                R.dimen.main_fans_popup_y_padding));

        // 设置数据
        giftsCategoriesAdapter = new GiftsCategoriesAdapter(mList,
                GiftGalleryActivity.this);
        mListView.setAdapter(giftsCategoriesAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Switching category reloads both the gifts and the points before the popup
                // closes.
                doTask(position);
                popup.dismiss();
                giftsCategoriesAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 具体某一类型的礼物
     */
    private void doGiftsTask() {
        GiftsTask task = new GiftsTask();
        // mCategotyId is always set by doTask before this runs. A category id of "0" is sent as an
        // empty id, and the field keeps the empty value afterwards.
        if (mCategotyId.equals("0")) {
            mCategotyId = "";
        }
        task.setCategoryId(mCategotyId);
        executeTask(task, this);
    }

    /**
     * 赠送礼品请求
     */
    private void doGiftsSendTask() {
        GiftsSendTask giftsSendTask = new GiftsSendTask();
        // mGiftId holds the gift last tapped in onItemClick.
        giftsSendTask.setId(mGiftId);
        giftsSendTask.setReceiverId(mUserId);
        executeTask(giftsSendTask, this);
    }

    /**
     * 当前金币请求
     */
    private void doCountsPoints() {
        CountsPointsTask task = new CountsPointsTask();
        executeTask(task, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The gift's cost must parse as an int. Example: cost "50" with 30 points shows the
        // not-enough tip; cost "30" with 30 points shows the confirm tip, since only a cost
        // strictly above the points is refused.
        Gift item = (Gift) parent.getItemAtPosition(position);
        int cost = Integer.parseInt(item.getCost());
        mGiftId = item.getId();
        if (cost > mCurrentPoints) {
            // 显示金币不足的提示
            new Tip_Gift(getActivity(), 1,
                    new TipSheng.OnResult() {
                        @Override
                        public void getResult(String str, int position) {
                            setResult(GiftsCategoriesActivity.GIFT_GALLERY_FINISH);
                            finish();
                            // 去充值
                            Utility.showGoldCoinActivity(GiftGalleryActivity.this);
                        }
                    }).show();

        } else {
            // Only confirming this tip starts the send; the points are not checked again at that
            // moment.
            new Tip_Gift(getActivity(), 0, new TipSheng.OnResult() {
                @Override
                public void getResult(String str, int position) {
                    doGiftsSendTask();
                }
            }).show();

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Shows the same two tips as onItemClick, chosen by the dialog ids above.
        switch (id) {
            case DIALOG_SEND_GIFTS:
                new Tip_Gift(getActivity(), 0,
                        new TipSheng.OnResult() {
                            @Override
                            public void getResult(String str, int position) {
                                doGiftsSendTask();
                            }
                        }).show();
                break;
            case DIALOG_NO_ENOUGH_GOLD_COIN:
                new Tip_Gift(getActivity(), 1,
                        new TipSheng.OnResult() {
                            @Override
                            public void getResult(String str, int position) {
                                setResult(GiftsCategoriesActivity.GIFT_GALLERY_FINISH);
                                finish();
                                // 去充值
                                Utility
                                        .showGoldCoinActivity(GiftGalleryActivity.this);
                            }
                        }).show();

                break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        if (resp != null) {
            switch (task.getTaskId()) {
                case 53:
                    if (resp.getStatusCode() == 200) {
                        mList = GiftsCategories.constructGiftsCategories(resp
                                .asJsonObject());
                        // Selects the category chosen before, or else the first, which loads its
                        // gifts and the points. The list must hold at least one entry.
                        int position = 0;
                        // When several entries match, the last one wins; a null or unmatched id
                        // leaves position 0. Example: ids "1", "5", "9" with mCategotyId "5" give
                        // position 1.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getId().equals(mCategotyId)) {
                                position = i;
                            }
                        }
                        doTask(position);
                    }
                    break;
                case 54:
                    if (resp.getStatusCode() == 200) {
                        // Each gift response replaces the grid's adapter, so a tap reads items of
                        // the category loaded last.
                        mArrayList = Gift.constructGift(resp.asJsonObject());

                        gridView.setAdapter(new GiftGalleryAdapter(mArrayList));
                    }
                    break;
                case 55:
                    if (resp.getStatusCode() == 200) {
                        showToast(getString(R.string.send_gift_success));
                        // Set at once, so whenever the activity later finishes, the caller
                        // receives GIFT_GALLERY_FINISH.
                        setResult(GiftsCategoriesActivity.GIFT_GALLERY_FINISH);
                        // 保存消息
                        Message message = new Message(resp.asJsonObject());
                        MessageManager.getInstance().addMessage(message);

                        // A message whose blocked flag is "true" is saved but not pushed, and the
                        // activity then stays open.
                        if (!"true".equals(message.getBlocked())) {
                            try {

                                // The whole response text, not only the message fields, is
                                // Base64-encoded as the chat body.
                                String body = Base64.encodeToString(resp
                                        .getResponseStr().getBytes(), Base64.DEFAULT);
                                // The chat address is the app id, "_" and the receiver id on the
                                // domain of the chat connection; without a connection nothing is
                                // pushed.
                                XMPPConnection connection = XmppManager.getConnection();
                                if (connection != null && connection.isConnected()) {
                                    String user = message.getAppId()
                                            + "_"
                                            + message.getReceiverId()
                                            + "@" + connection.getServiceName();
                                    chatManager = connection.getChatManager();
                                    chat = chatManager.createChat(user, null);
                                    chat.sendMessage(body);
                                }
                            } catch (Exception e) {
                                // A failed push only shows the exception text; the gift was
                                // already sent and saved, and finish still runs.
                                showToast(e.getMessage());
                            }

                            finish();
                        }
                    } else {
                        showToast(getString(R.string.send_gift_failure));
                    }
                    break;
                case 36:
                    if (resp.getStatusCode() == 200) {
                        try {
                            String points = resp.asJsonObject().getString(
                                    "points");
                            // An empty points value keeps the previous count.
                            if (!TextUtils.isEmpty(points)) {
                                mCurrentPoints = Integer.parseInt(points);
                            }
                        } catch (JSONException e) {
                            LogUtil.log(TAG, e.toString());
                        }
                    } else {
                        showToast(getString(R.string.loading_failure));
                        LogUtil
                                .log(TAG, getString(R.string.loading_failure));
                    }
                    break;
            }
        }
    }

    /**
     * 执行task
     */
    private void doTask(int position) {
        // position indexes mList, whether it comes from the popup list or from the category search
        // in onTaskFinished.
        GiftsCategories giftsCategories = mList.get(position);
        mCategotyId = giftsCategories.getId();
        mCategotyName = giftsCategories.getName();
        mTitle.setText("\u9001\u793c\u7269(" + mCategotyName
                + ")");
        mTitle.setOnClickListener(this);
        // Both requests go out on each category switch, so the points used for cost checks are
        // refreshed too.
        doGiftsTask();
        doCountsPoints();
    }
}

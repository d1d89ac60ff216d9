package com.zalverel.app.module.fans;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonTabActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask;
import com.zalverel.app.framework.task.ExecuteAsyncTask.TaskListener;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.chatting.MainChattingActivity;
import com.zalverel.app.module.main.activity.MainPathActivity;

import java.util.ArrayList;

/**
 * Tab host with three tabs: nearby fans, chatting and find. A row of radio buttons switches the
 * tabs, and the right title button acts on the tab that is open.
 */
public class FansActivity extends CommonTabActivity implements InitData, TaskListener {
    public static final String TAG = FansActivity.class.getSimpleName();
    public static final String RESULT_TYPE = "type";
    public static final int RESULT_SEARCH_FANS = 1;
    public static final int RESULT_FILTER_FANS = 2;
    public static final int RESULT_FILTER_MESSAGE = 3;
    /**
     * Static, so it outlives the instance. init() reopens this tab, and onClick chooses the
     * right-button action from it. Values 0, 1 and 2 are the tab indices in the order setupIntent
     * adds them.
     */
    public static int page = 0;

    private TabHost mTabHost;

    private PopupWindow popup;

    private RadioButton mNearbyRadioButton;

    private RadioButton mMyFollowingRadioButton;

    private RadioButton mRecommendRadioButton;

    private Intent mNearbyFansIntent;

    private Intent mMyFollowingFansIntent;

    private Intent mRecommendFansIntent;

    private RelativeLayout rll;

    private LinearLayout llone, lltwo, llthr;

    private Button iv_message;

    ExecuteAsyncTask mAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_layout);
        rll = (RelativeLayout) findViewById(R.id.rll);
        getViews();
        setListeners();
        init();
    }

    protected void executeTask(BaseTask task, TaskListener taskListener) {
        mAsyncTask = new ExecuteAsyncTask(task, taskListener);
        mAsyncTask.execute();
    }

    private void updateRecommendNewIndicator(boolean isVisible) {
        ImageView newIndicator = (ImageView) findViewById(R.id.fans_recommend_new_indicator);
        if (isVisible) {
            newIndicator.setVisibility(View.VISIBLE);
        } else {
            newIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getViews() {
        mNearbyRadioButton = (RadioButton) findViewById(R.id.fans_layout_nearby_radiobutton);
        mMyFollowingRadioButton = (RadioButton) findViewById(R.id.fans_layout_my_following_radiobutton);
        mRecommendRadioButton = (RadioButton) findViewById(R.id.fans_layout_recommend_radiobutton);
        llone = (LinearLayout) findViewById(R.id.llone);
        lltwo = (LinearLayout) findViewById(R.id.lltwo);
        llthr = (LinearLayout) findViewById(R.id.llthr);
        iv_message = (Button) findViewById(R.id.iv_message);
        // Unread badge: 1 to 9 shows the number, so 7 shows "7". 10 or more shows the fixed
        // chat_unread_nums_n string, so 12 does too. 0 or less hides it. The count is read only
        // when views are fetched and is not refreshed afterwards.
        if (MainPathActivity.howmuny > 0) {
            iv_message.setVisibility(View.VISIBLE);
            if (MainPathActivity.howmuny < 10) {
                iv_message.setText("" + MainPathActivity.howmuny);
            } else {
                iv_message.setText(getApplication().getString(R.string.chat_unread_nums_n));
            }

        } else {
            iv_message.setVisibility(View.GONE);
        }
        // Each radio click sets three things together: the tab index, the visible indicator layout
        // (llone, lltwo or llthr) and page. Keep all three in step.
        mNearbyRadioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mNearbyRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                mRecommendRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                mTabHost.setCurrentTab(0);
                llone.setVisibility(View.VISIBLE);
                lltwo.setVisibility(View.GONE);
                llthr.setVisibility(View.GONE);
                page = 0;
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.fans_label);
                }
                initTitlebar(title);
                initTitlebarLeftButton(R.drawable.tit_left_nom);
                mTitlebarRightButton.setVisibility(View.VISIBLE);
                mTitlebarRightButton.setBackgroundResource(R.drawable.sdk_selector_search);

            }
        });
        mMyFollowingRadioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The following tab opens only when validateAction() passes. Otherwise tab,
                // colours and page stay as they were.
                if (validateAction()) {

                    mNearbyRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                    mRecommendRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    mTabHost.setCurrentTab(1);
                    llone.setVisibility(View.GONE);
                    lltwo.setVisibility(View.VISIBLE);
                    llthr.setVisibility(View.GONE);
                    page = 1;
                    String title = "";
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.fans_label);
                    }
                    initTitlebar(title);
                    initTitlebarRightButton(R.drawable.sdk_selector_btn_right);
                    initTitlebarLeftButton(R.drawable.tit_left_nom);
                }

            }
        });
        mRecommendRadioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mNearbyRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                mRecommendRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                mTabHost.setCurrentTab(2);
                initTitlebarRightButton(0);
                llone.setVisibility(View.GONE);
                lltwo.setVisibility(View.GONE);
                llthr.setVisibility(View.VISIBLE);
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.fans_label);
                }
                initTitlebar(title);
                // page is set after the title bar here, and no title bar code shown reads it, so
                // the order has no effect.
                page = 2;
            }
        });
    }

    @Override
    public void setListeners() {

    }

    /**
     * The title bar is set up before the tabs. setupIntent must run before setCurrentTab(page),
     * because no tab exists until then.
     */
    @Override
    public void init() {
        String title = getString(R.string.fans_label);
        initTitlebar(title);
        initTitlebarLeftButton(R.drawable.tit_left_nom);
        mTitlebarRightButton.setVisibility(View.VISIBLE);
        mTitlebarRightButton.setBackgroundResource(R.drawable.sdk_selector_search);
        mTabHost = getTabHost();
        setupIntent();
        mTabHost.setCurrentTab(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdk_title_bar_btn_right:
                // Page 0 broadcasts a fans filter and page 1 a message list refresh. Page 2 sends
                // nothing. Receivers tell the two apart by the RESULT_TYPE extra.
                if (page == 0) {
                    Intent intent = new Intent("action_do_filter");
                    intent.putExtra(RESULT_TYPE, RESULT_FILTER_FANS);
                    sendBroadcast(intent);
                } else if (page == 1) {
                    Intent intent = new Intent("main_list_refresh");
                    intent.putExtra(RESULT_TYPE, RESULT_FILTER_MESSAGE);
                    sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
        // Runs for every view, after the page-specific broadcast.
        super.onClick(v);
    }

    private void showPopupWindow(View v) {
        View mView = LayoutInflater.from(this).inflate(R.layout.fans_layout_showpopu, null);
        popup = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.update();
        popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                getResources().getDimensionPixelSize(R.dimen.main_fans_popup_x_padding),
                getResources().getDimensionPixelSize(R.dimen.main_fans_popup_y_padding));
    }

    private void setupIntent() {
        mNearbyFansIntent = new Intent(FansActivity.this, NearbyFansActivity.class);
        mMyFollowingFansIntent = new Intent(FansActivity.this, MainChattingActivity.class);
        mRecommendFansIntent = new Intent(FansActivity.this, FindActivity.class);
        // The tag strings are also the indicators, and onCheckedChanged matches on them. The add
        // order fixes indices 0, 1 and 2.
        mTabHost.addTab(buildTabSpec("Nearby", mNearbyFansIntent));
        mTabHost.addTab(buildTabSpec("MyFollowing", mMyFollowingFansIntent));
        mTabHost.addTab(buildTabSpec("Recommend", mRecommendFansIntent));
    }

    private TabSpec buildTabSpec(String tag, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(tag).setContent(content);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked is handled. Unchecking is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.fans_layout_nearby_radiobutton:
                    mTabHost.setCurrentTabByTag("Nearby");
                    mTitlebarRightButton.setVisibility(View.VISIBLE);
                    mNearbyRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                    mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    mRecommendRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    break;
                case R.id.fans_layout_my_following_radiobutton:
                    if (validateAction()) {
                        mTabHost.setCurrentTabByTag("MyFollowing");
                        mNearbyRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                        mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                        mRecommendRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    } else {
                        // not allowed: restore the previously checked tab
                        String currTag = mTabHost.getCurrentTabTag();
                        // If the current tag is neither of these, no button is re-checked and only
                        // the following button is cleared.
                        if (currTag.equals("Nearby")) {
                            mNearbyRadioButton.setChecked(true);
                            mNearbyRadioButton.setFocusable(true);
                        } else if (currTag.equals("Recommend")) {
                            mRecommendRadioButton.setChecked(true);
                            mRecommendRadioButton.setFocusable(true);
                        }
                        mMyFollowingRadioButton.setChecked(false);
                        mMyFollowingRadioButton.setFocusable(false);
                    }
                    break;
                case R.id.fans_layout_recommend_radiobutton:
                    mTabHost.setCurrentTabByTag("Recommend");
                    mTitlebarRightButton.setVisibility(View.GONE);
                    mNearbyRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    mMyFollowingRadioButton.setTextColor(getResources().getColor(R.color.dialog_title));
                    mRecommendRadioButton.setTextColor(getResources().getColor(R.color.title_btn));
                    break;
            }
        }

    }

    @Override
    public void onTaskStart(Object object) {

    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response response = task.getResponse();
        // A task without a response is logged and ignored.
        if (response == null) {
            LogUtil.log(TAG, "response is null");
            return;
        }
        switch (task.getTaskId()) {
            // Only task 29 is handled. Non-200 responses and empty user lists leave both the
            // indicator and the stored id unchanged.
            case 29:
                if (response.getStatusCode() == 200) {
                    ArrayList<User> userList = User.constructUsers(response.asJsonObject());
                    if (userList == null || userList.size() == 0) {
                        break;
                    }
                    User user = userList.get(0);
                    String lastRecommendUserId = PreferenceUtil.getInstance().getString(
                            "last_recommend_user_id");
                    // The new indicator shows when the first recommended user differs from the one
                    // stored last time. For example, stored "a" and first "b" shows it and stores
                    // "b". The next run with "b" first hides it.
                    if (user.getId().equalsIgnoreCase(lastRecommendUserId)) {
                        updateRecommendNewIndicator(false);
                    } else {
                        updateRecommendNewIndicator(true);
                    }
                    // The first user's id is stored in every 200 case with a non-empty list,
                    // whether or not the indicator changed.
                    PreferenceUtil.getInstance().putString("last_recommend_user_id", user.getId());
                }
                break;
        }
    }
}

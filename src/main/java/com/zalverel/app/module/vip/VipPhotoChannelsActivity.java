/*
 * Paged list of VIP photo channels with pull-to-refresh and a footer that loads the next page. The
 * initial load and a refresh reset mPage to 1 and rebuild the adapter. A footer tap sets isMore,
 * advances mPage and appends; onTaskFinished tells the two cases apart by isMore and undoes the
 * page step when a load-more fails. Tapping a channel opens VipPhotoActivity for VIP users and a
 * dialog offering VIP to everyone else.
 */
package com.zalverel.app.module.vip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.view.VipPullToRefreshListView;
import com.zalverel.app.module.goldcoin.VipActivity;

import java.util.ArrayList;

public class VipPhotoChannelsActivity extends BaseActivity implements InitData, View.OnClickListener,
        AdapterView.OnItemClickListener, VipPullToRefreshListView.OnVipPhotoChannelChangeStateListener {
    private static final String TAG = VipPhotoChannelsActivity.class.getSimpleName();

    public static final int DIALOG_BUY_VIP = 1;
    
    private VipPullToRefreshListView mVipPullToRefreshListView;
    private ListView mListview;
    private RelativeLayout mListFootLayout;
    private RelativeLayout mLoading;
    private TextView mMore;
    private CharSequence mMoreText;
    /**
     * True only while a footer-triggered request is outstanding; it decides whether a result is
     * appended or replaces the list.
     */
    private boolean isMore;

    private VipPhotoChannelsAdapter mVipPhotoChannelsAdapter;

    private String mType;
    private int mPage = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_photo_channel_layout);

        getViews();
        setListeners();
        init();
    }

    public void getViews() {
        mVipPullToRefreshListView = (VipPullToRefreshListView) findViewById(R.id.vip_photo_channel_layout_container);
        mVipPullToRefreshListView.mCurRefreshViewHeight = 45;
        mVipPullToRefreshListView.TOP_LAYOUTHEIGHT = 45;
        mListview = mVipPullToRefreshListView.getList();

        mListFootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.listitem_footer_layout, null);
        mMore = (TextView) mListFootLayout.findViewById(R.id.listitem_footer_layout_more_textview);
        // The footer's original text is kept so it can be restored after a "no more" page.
        mMoreText = mMore.getText();
        mLoading = (RelativeLayout) mListFootLayout
                .findViewById(R.id.listitem_footer_layout_loading_layout);
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView.
        mListview.addFooterView(mListFootLayout);
    }

    public void setListeners() {
        mVipPullToRefreshListView.setOnChangeStateListener(this);
        mListview.setOnItemClickListener(this);
        mMore.setOnClickListener(this);
    }

    public void init() {
        initTitlebar(getString(R.string.vip_photo_channel));
        if (UserManager.getInstance().isGuest()) {
            // The type sent to the server is "0" for guests, "2" for users whose gender is "f" and
            // "1" for every other signed-in user.
            mType = "0";
            
        } else {
            if (!UserManager.getInstance().getUser().getGender().equals("f")) {
                mType = "1";
            } else {
                mType = "2";
            }
        }

        doVipPhotosChannelTask();
        // Writing "0" here makes VipMainActivity hide its new-channel badge from then on.
        PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_NEW", "0");
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.listitem_footer_layout_more_textview:
            LoadingMore();
            break;

        default:
            break;
        }
        super.onClick(v);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // validateAction gates the tap first; after that, non-VIP users get the buy dialog instead
        // of the channel.
        if (validateAction()) {
            if (!isVipUser()) {
                showMyDialog(DIALOG_BUY_VIP);
            } else {
                VipPhotoChannel channel = (VipPhotoChannel) parent.getItemAtPosition(position);
                // The footer row has no data item, so tapping it gives null and nothing happens.
                if (channel != null) {
                    Intent intent = new Intent(this, VipPhotoActivity.class);
                    intent.putExtra(VipPhotoActivity.EXTRA_CHANNEL_ID, channel.getId());
                    intent.putExtra(VipPhotoActivity.EXTRA_CHANNEL_NAME, channel.getName());
                    startActivity(intent);
                }
            }
        }
    }
    
    public void onChangeState(VipPullToRefreshListView container, int state) {
        switch (state) {
        // pulled down to refresh
        case 3:
            // A pull-down always restarts from page 1, and the result then replaces the adapter
            // rather than being appended.
            mPage = 1;
            doVipPhotosChannelTask();
            break;
        default:
            break;
        }
    }

    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder builder;

        switch (id) {

        case DIALOG_BUY_VIP:

            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.prompt);
            builder.setMessage(getString(R.string.vip_user_only));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The negative button opens VipActivity to buy VIP; the positive one only closes the
            // dialog.
            builder.setNegativeButton(R.string.to_be_vip, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(VipPhotoChannelsActivity.this, VipActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            return builder.create();

        default:

            return super.onCreateDialog(id);
        }
    }

    public void LoadingMore() {
        isMore = true;
        // The page is advanced before the request, and onTaskFinished steps it back if the request
        // fails: page 2 becomes 3 and returns to 2.
        mPage++;
        mMore.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        doVipPhotosChannelTask();
    }

    public void doVipPhotosChannelTask() {
        VipPhotosChannelTask task = new VipPhotosChannelTask();
        task.setType(mType);
        task.setPage(String.valueOf(mPage));
        // The result arrives in onTaskFinished with this activity as the listener.
        executeTask(task, this);
    }

    @Override
    public void onTaskFinished(Object object) {

        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        // Failure handling runs before the task id switch. A failed load-more restores the footer
        // and the page, while a failed refresh only ends the refresh state.
        if (resp == null || resp.getStatusCode() != 200) {
            if (isMore) {
                isMore = false;
                mPage--;
                mMore.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            } else {
                mVipPullToRefreshListView.onRefreshComplete();
            }
        }
        if (resp == null) {
            LogUtil.log(TAG, "response is null");
        } else {
            switch (task.getTaskId()) {

            case 102:

                if (resp.getStatusCode() == 200) {
                    ArrayList<VipPhotoChannel> channelList = VipPhotoChannel.constructChannels(resp
                            .asJsonObject());
                    // Appending assumes an adapter already exists, and only a successful result
                    // outside load-more creates one.
                    if (isMore) {
                        isMore = false;
                        mMore.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);

                        mVipPhotoChannelsAdapter.addChannels(channelList);
                        mVipPhotoChannelsAdapter.notifyDataSetChanged();
                    } else {
                        mVipPullToRefreshListView.onRefreshComplete();
                        mVipPhotoChannelsAdapter = new VipPhotoChannelsAdapter(channelList);
                        mListview.setAdapter(mVipPhotoChannelsAdapter);
                        // The first channel is the newest: the start-up count of new channels
                        // counts from it.
                        if (channelList.size() > 0) {
                            PreferenceUtil.getInstance().putString("VIP_PHOTO_CHANNEL_SINCE_ID", channelList.get(0).getId());
                        }
                    }

                    // An empty page switches the footer text to "no more", and a non-empty page
                    // restores the saved text; the footer stays clickable either way.
                    if (channelList == null || channelList.size() == 0) {
                        mMore.setText(R.string.no_more_info);
                    } else {
                        mMore.setText(mMoreText);
                    }
                }
                break;

            default:
                break;
            }
        }
    }
    
    private boolean isVipUser() {
        boolean isVip = false;
        if (!UserManager.getInstance().isGuest()) {
            User user = UserManager.getInstance().getUser();
            // vipExpiresTime is compared in seconds; for example, an expiry of 1000 at a current
            // time of 999 still counts as VIP.
            long epoch = System.currentTimeMillis() / 1000;
            // A non-zero vipType and an unexpired time are both needed, and guests are never VIP.
            if (user.vipType != 0) {
                if (user.vipExpiresTime > epoch) {
                    isVip = true;
                }
            }
        }
        return isVip;
    }
}

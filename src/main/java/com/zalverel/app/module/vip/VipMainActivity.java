/*
 * Entry screen of the VIP section: it sets the title bar, shows or hides a new-channel badge based
 * on a stored preference, and opens the channel list when its entry is tapped. onCreate binds the
 * views, then the listeners, then the title and badge, and onTaskFinished checks task results
 * afterwards.
 */
package com.zalverel.app.module.vip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.PreferenceUtil;

public class VipMainActivity extends CommonActivity implements InitData {
    private static final String TAG = VipMainActivity.class.getSimpleName();

    private TextView mVipPhotoChannel;
    private ImageView mNewChannel;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_main);
        
        // getViews must run before setListeners, which dereferences mVipPhotoChannel.
        getViews();
        setListeners();
        init();
    }

    protected void onStart() {
        super.onStart();

    }

    public void getViews() {
        mVipPhotoChannel = (TextView) findViewById(R.id.vip_photo_channel);
        mNewChannel = (ImageView) findViewById(R.id.sdk_title_bar_img_new_channel);
    }

    public void setListeners() {
        mVipPhotoChannel.setOnClickListener(this);
    }

    public void init() {
        // The title comes from the launching intent; a missing or empty extra falls back to the
        // coin channel string.
        String title = getIntent().getStringExtra("com.thefansbook.intent.extra.CHANNEL_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.main_channel_coin);
        }
        initTitlebar(title);
        initTitlebarLeftButton(R.drawable.sdk_path_menu);
        
        String channelNew = PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_NEW");
        // The badge stays visible while the preference is unset or "1", and any other value hides
        // it. VipPhotoChannelsActivity writes "0" when it opens, so the badge disappears after the
        // first visit.
        if (!TextUtils.isEmpty(channelNew) && !"1".equals(channelNew)) {
            mNewChannel.setVisibility(View.GONE);
        } else {
            mNewChannel.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onClickRightButton() {
        // The help dialog is shown first and only then made cancelable, including by touches
        // outside it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
                getString(R.string.gold_coin_btn_help)).setMessage(R.string.gold_coin_tips).show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vip_photo_channel:
            Intent intent = new Intent(this, VipPhotoChannelsActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
        // Every click, including the channel entry, is also passed to the parent handler.
        super.onClick(v);
    }

    protected Dialog onCreateDialog(int id) {

        return super.onCreateDialog(id);
    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        // A null response is ignored silently; for the one task id handled here, only a non-200
        // status produces a toast.
        if (resp != null) {
            switch (task.getTaskId()) {

            case 36:
                if (resp.getStatusCode() != 200) {
                    showToast(getString(R.string.loading_failure));
                }
                break;

            default:
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

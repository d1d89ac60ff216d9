/*
 * Shows the photos of one VIP channel. It reads the channel id and name from the launching intent,
 * puts the name in the title bar and places a VipPhotoListFragment for that id into the container.
 * The title bar's right button becomes a refresh button that forwards to the fragment, while other
 * clicks go to the base activity.
 */
package com.zalverel.app.module.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseFragmentActivity;
import com.zalverel.app.framework.activity.InitData;

public class VipPhotoActivity extends BaseFragmentActivity implements InitData {

    /**
     * Intent extra keys that VipPhotoChannelsActivity fills from the tapped channel.
     */
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_CHANNEL_NAME = "extra_channel_name";
    
    private String mChannelId, mChannelName;
    private Button mBtnBack, mBtnRefresh;
    private TextView mTxvTitile;
    private VipPhotoListFragment mVipPhotoListFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_photo_layout);
        
        getViews();
        setListeners();
        init();
    }

    public void getViews() {
        mTxvTitile = (TextView) findViewById(R.id.sdk_title_bar_tv_title);
        mBtnBack = (Button) findViewById(R.id.sdk_title_bar_btn_left);
        mBtnRefresh = (Button) findViewById(R.id.sdk_title_bar_btn_right);
    }

    public void setListeners() {
        mTxvTitile.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
    }

    public void init() {
        Intent intent = getIntent();
        mChannelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        mChannelName = intent.getStringExtra(EXTRA_CHANNEL_NAME);
        // Without a channel id, neither the title nor the fragment is set up, so
        // mVipPhotoListFragment stays null.
        if (mChannelId != null) {
            initTitle();
            initFragment();
        }
    }
    
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }
    
    @Override
    public void onTaskFinished(Object object) {
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Refresh is handled only here and is not passed on to super.onClick, unlike every other
        // view id.
        case R.id.sdk_title_bar_btn_right:
            mVipPhotoListFragment.onRefresh();
            break;

        default:
            super.onClick(v);
            break;
        }
    }
    
    /**
     * replace removes whatever fragment the container held, so calling this again swaps the list
     * instead of stacking another one.
     */
    private void changeFragment(Fragment fragment) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.vipPhotoContainer, fragment);
        mFragmentTransaction.commit();
    }
    
    private void initTitle() {
        // mChannelName may be null if the extra was not supplied; only the id is checked.
        mTxvTitile.setText(mChannelName);
        mBtnRefresh.setText(getString(R.string.refresh));
    }
    
    private void initFragment() {
        mVipPhotoListFragment = new VipPhotoListFragment(mChannelId);
        changeFragment(mVipPhotoListFragment);
    }
}

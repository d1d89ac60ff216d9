/*
 * Discovery screen with two entries: one opens ContainerUmActivity, and the other opens the VIP
 * photo channels behind a login and VIP check. The ivRight badge is shown unless the
 * VIP_PHOTO_CHANNEL_NEW preference holds a value other than "1". Guests get a login prompt, and
 * logged-in users without VIP get a dialog offering an upgrade through VipActivity.
 */
package com.zalverel.app.module.fans;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.BaseActivity;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.module.goldcoin.VipActivity;
import com.zalverel.app.module.vip.VipPhotoChannelsActivity;
import com.zalverel.app.v3.TipLogin;

public class FindActivity extends BaseActivity {
    ImageView ivRight;
    RelativeLayout rlvip;
    RelativeLayout rlapp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.xfind);
        super.onCreate(savedInstanceState);
        ivRight=(ImageView)findViewById(R.id.ivRight);
        rlvip=(RelativeLayout)findViewById(R.id.rlvip);
        rlapp=(RelativeLayout)findViewById(R.id.rlapp);
        
        
   

        rlapp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(FindActivity.this,ContainerUmActivity.class);
				startActivity(i);
				
			}
		});
        
        
        // Badge rule: an empty value or "1" shows ivRight, and any other stored value hides it.
        String channelNew = PreferenceUtil.getInstance().getString(
                "VIP_PHOTO_CHANNEL_NEW");
        if (TextUtils.isEmpty(channelNew) || "1".equals(channelNew)) {
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }
        
        rlvip.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Guests are checked first, so a guest sees the login prompt and never the VIP
                // dialog.
                if (UserManager.getInstance().isGuest()) {
                    TipLogin login = new TipLogin(getActivity());
                    login.show();
                } else if (isVipUser()) {
                    Intent intent = new Intent(FindActivity.this, VipPhotoChannelsActivity.class);
                    startActivity(intent);
                } else {
                    // Non-VIP users: the positive button only closes the dialog, and the negative
                    // button opens VipActivity and then closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.prompt);
                    builder.setMessage(getString(R.string.vip_user_only));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.upgrade_vip, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FindActivity.this, VipActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
                
            }

        });
    }
    
    /**
     * A user counts as VIP when vipType is nonzero and vipExpiresTime, in seconds, is later than
     * now; a guest always gets false.
     */
    private boolean isVipUser() {
        User user = null;
        long curtime = 0l;
        if (!UserManager.getInstance().isGuest()) {
            user = UserManager.getInstance().getUser();
            curtime = System.currentTimeMillis() / 1000;
            if (user.vipType != 0 && user.vipExpiresTime > curtime) {
                return true;
            }
        }
        return false;
    }
    

}

/*
 * Builds a screen where a full-width content layout slides right, by up to the menu's measured
 * width, to reveal a menu list. The main area shows one channel screen, run as an embedded
 * activity. Finger drags from the gesture detector or from the PathLinearLayout callbacks move
 * mLeftLayout's leftMargin directly. Releasing a drag, tapping the embedded title-bar left button
 * or pressing back snaps the layout fully open or shut through a short AsyncTask animation. The
 * margin range comes from maxWidth, measured once at the first pre-draw, and isMenuShow records
 * which end the menu was last sent to.
 */
package com.zalverel.app.module.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverel.app.Channel;
import com.zalverel.app.ChannelManager;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.AsyncImageLoader;
import com.zalverel.app.framework.utils.BitmapUtil;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.framework.utils.ImageSDCard;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.view.PathContainerLayout;
import com.zalverel.app.framework.view.PathLinearLayout;
import com.zalverel.app.module.fans.FriendsActivity;
import com.zalverel.app.module.goldcoin.GoldCoinActivity;
import com.zalverel.app.module.goldcoin.VipActivity;
import com.zalverel.app.module.main.model.GridViewAdapter;
import com.zalverel.app.module.main.model.GridViewItem;
import com.zalverel.app.module.settings.SettingsActivity;
import com.zalverel.app.module.settings.SuggestionFeedbacksActivity;
import com.zalverel.app.module.zone.activity.AlbumDetailActivity;
import com.zalverel.app.module.zone.activity.MyGiftActivity;
import com.zalverel.app.module.zone.activity.ZoneActivity;
import com.zalverel.app.v3.TipLogin;

import java.util.ArrayList;

/**
 * Lifecycle callbacks are forwarded to a LocalActivityManager so the embedded channel activity
 * pauses, stops and is destroyed along with this one. onTouch feeds every touch on the registered
 * views into one GestureDetector, which calls back into this class.
 */
public class MainPathActivity extends MainAbstractActivity implements GestureDetector.OnGestureListener,
        PathLinearLayout.OnScrollListener {
    /**
     * Animates mLeftLayout's leftMargin toward one end in fixed steps. The sign of the step picks
     * the direction and its size sets how far each tick moves.
     */
    private class AsynMove extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // The tick count is maxWidth divided by the step size, rounded up, which is enough to
            // cross the whole range from either end. With maxWidth 320 and step 50 that is 320 /
            // 50 + 1 = 7 ticks; with maxWidth 300 it is exactly 6. Before the first pre-draw
            // maxWidth is 0, giving 0 ticks and no movement.
            int times;
            if (maxWidth % Math.abs(params[0]) == 0) {
                times = maxWidth / Math.abs(params[0]); // 分times次进行移动
            } else {
                times = maxWidth / Math.abs(params[0]) + 1;
            }
            for (int i = 0; i < times; i++) {
                // publishProgress hands each step to onProgressUpdate on the UI thread, so layout
                // params are only changed there and never from this background thread. The 5 ms
                // sleep spaces the ticks so the motion is visible.
                publishProgress(params[0]);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        /**
         * Each tick adds the step to the current margin and clamps the result. Extra ticks after
         * an end is reached change nothing, and a move that starts halfway stops at the end
         * instead of overshooting.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout
                    .getLayoutParams();
            if (values[0] > 0) {
                // The upper bound windowWidth - (windowWidth - maxWidth) works out to maxWidth.
                // With maxWidth 320, a +50 step from 300 gives 350, which is clamped to 320.
                leftLayoutParams.leftMargin = Math.min(leftLayoutParams.leftMargin
                        + values[0], windowWidth
                        - (windowWidth - maxWidth));
            } else {
                leftLayoutParams.leftMargin = Math.max(leftLayoutParams.leftMargin
                        + values[0], 0);
            }

            mLeftLayout.setLayoutParams(leftLayoutParams);
        }

    }

    public static final String TAG = MainPathActivity.class.getSimpleName();

    /**
     * The layout whose leftMargin moves. getMaxWidth forces its width to the screen width so it
     * keeps its full size while shifted.
     */
    private LinearLayout mLeftLayout;
    /**
     * Its width at the first pre-draw becomes maxWidth, the farthest mLeftLayout may shift.
     */
    private RelativeLayout mRightLayout;

    private ImageView mUserAvatarImageView;

    private TextView mUserNameTextView;

    private TextView mUserAgeTextView;

    private ImageView mUserSexImageView;

    private ImageView mArrowImageView;

    private PathLinearLayout mPathLinearLayout;

    private PathContainerLayout mContainerLayout;

    private LinearLayout llonex;
    private ListView mLeftMenuListView;




    private GridViewAdapter mAdapter;
    private ArrayList<GridViewItem> mArrayList;



    /**
     * 滑动速度
     */
    private static final int SPEED = 50;
    /**
     * 睡眠时间
     */
    private static final int SLEEP_TIME = 5;

    /**
     * Decor view of the embedded channel activity started by addView. onResume looks up the title
     * bar's left button inside it, so it must be set before the first resume.
     */
    View view;
    /**
     * Total horizontal drag since the last onDown; reset there and updated in doScrolling.
     */
    private float mScrollX;
    /**
     * True while a drag is moving the layout between its ends. onTouch only snaps on release while
     * this is still true, and doScrolling clears it when an end is reached.
     */
    private boolean isScrolling;
    View lltop;
    RelativeLayout mainRelativeLayout;
    Bundle savedState;
    /**
     * Static, so every instance shares it and other classes can read it. It is set as soon as a
     * show or hide starts, before the animation ends.
     */
    public static boolean isMenuShow = false;
    /**
     * Last view passed to onTouch. onSingleTapUp uses it to tell whether the tap began on the
     * title bar's left button.
     */
    private View touchView = null;

    /**
     * Menu width in pixels and the upper bound for leftMargin; it stays 0 until the first pre-draw
     * in getMaxWidth.
     */
    private int maxWidth;
    /**
     * Display width in pixels; half of it is the snap threshold when a drag is released.
     */
    private int windowWidth;
    /**
     * doLoosen acts only when this is 1; onSingleTapUp sets it to 0.
     */
    private int mCurrentViewFlag = 0;
    int fdIndex = 0;

    private GestureDetector mGestureDetector;

    /**
     * Limits the pre-draw measurement in getMaxWidth to a single run, even though its listener
     * fires before every draw.
     */
    private boolean hasMeasured;

    /**
     * Runs channel activities inside this one. The true flag passed at creation keeps at most one
     * embedded activity resumed at a time.
     */
    private LocalActivityManager mLocalActivityManager;

    private int verticalMinDistance = 200;
    private int minVelocity = 200;
    /**
     * String extras read from the launching intent under the keys "where", "find" and "what".
     */
    String where;
    String find;
    String what;
    /**
     * Latest unread message count from onIMChange, kept in a static field so every instance shares
     * it.
     */
    public static int howmuny = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        where=this.getIntent().getStringExtra("where");
        find= this.getIntent().getStringExtra("find");
        what=this.getIntent().getStringExtra("what");
        // Created before initData so that addView, reached through initData, can start the
        // embedded channel activity. dispatchCreate passes the saved state on to the manager.
        mLocalActivityManager = new LocalActivityManager(this, true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);


        lltop = (View) findViewById(R.id.path_left_user_info);
        // initData works on mLeftLayout, mRightLayout and the menu list, so those views must
        // already have been looked up by getViews.
        initData(0);
        // The rounded default head image shows until initUser, run from onStart, replaces it with
        // the user's avatar.
        Bitmap bit=BitmapFactory.decodeResource(getResources(),R.drawable.def_head);
        mUserAvatarImageView.setImageBitmap(BitmapUtil.toRoundBitmapX(bit));
        init();



    }

    @Override
    protected void onStart() {
        super.onStart();
        initUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the new-channel marker can turn on after a change made while
        // this screen was hidden.
        initChannelNew();
        mLocalActivityManager.dispatchResume();
        // The title-bar left button belongs to the embedded activity's view. Its touch listener is
        // attached again so taps on it keep reaching the gesture detector.
        mLeftButton = (Button) view.findViewById(R.id.sdk_title_bar_btn_left);
        mLeftButton.setOnTouchListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the embedded activity is pausing for good.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * Order matters: getMaxWidth registers the measuring hook, initMenuList creates mAdapter, and
     * initView then needs that adapter for notifyDataSetChanged.
     */
    public void initData(int i) {
        getMaxWidth();
        initMenuList();
        initView();
    }

    @Override
    public void getViews() {
        super.getViews();
        mLeftLayout = (LinearLayout) findViewById(R.id.path_left_layout);
        mRightLayout = (RelativeLayout) findViewById(R.id.path_right_layout);
        mPathLinearLayout = (PathLinearLayout) findViewById(R.id.path_left_menu_list_layout);
        mContainerLayout = (PathContainerLayout) findViewById(R.id.path_container_layout);
        mLeftMenuListView = (ListView) findViewById(R.id.path_left_meun_listview);
        mUserAvatarImageView = (ImageView) findViewById(R.id.imgUserAvatar);
        mUserNameTextView = (TextView) findViewById(R.id.txvUserName);
        mUserAgeTextView = (TextView) findViewById(R.id.txvUserAge);
        mUserSexImageView = (ImageView) findViewById(R.id.imgUserSex);
        mArrowImageView = (ImageView) findViewById(R.id.imgArrow);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        mLeftLayout.setOnTouchListener(this);
        mRightLayout.setOnTouchListener(this);
        mLeftMenuListView.setOnItemClickListener(this);
        mPathLinearLayout.setOnScrollListener(this);
        // This constructor uses the activity itself as the listener, so the onDown, onScroll,
        // onSingleTapUp and other gesture callbacks in this class are the ones that run.
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setIsLongpressEnabled(false); // 设置不侦听LongTouch事件，对长按不作响应
        mContainerLayout.setOnTouchListener(this); // 手势触摸也监听主内容布局
        mUserAvatarImageView.setOnClickListener(this);
        mUserSexImageView.setOnClickListener(this);
        mArrowImageView.setOnClickListener(this);

    }

    @Override
    protected int getConfigMainLayoutId() {
        return R.layout.path_main_layout;
    }

    private int getConfigListItemLayoutId() {
        return R.layout.path_left_meun_listitem_layout;
    }

    /**
     * Builds menu items from mConfigChannels, looking at no more than the first six entries
     * because the loop stops after index 5. A channel that yields no item is logged and skipped,
     * so later channels move up a position. onItemClick maps positions, not channels, to
     * activities.
     */
    private void initMenuList() {
        mArrayList = new ArrayList<GridViewItem>();
        if (mConfigChannels != null && mConfigChannels.length > 0) {
            int count = mConfigChannels.length;
            for (int i = 0; i < count; i++) {
                GridViewItem gridViewItem = getGridViewItem(mConfigChannels[i]);
                if (gridViewItem == null) {
                    LogUtil.error("MainActivity.initPageGridView() error: "
                            + mConfigChannels[i]);
                } else {
                    mArrayList.add(gridViewItem);
                }
                if (i == 5) {
                    break;
                }
            }
        }
        mAdapter = new GridViewAdapter(mArrayList);
        mAdapter.setItemLayoutId(getConfigListItemLayoutId());
        // initChannelNew uses mAdapter, so it must come after the adapter is created.
        initChannelNew();

        mLeftMenuListView.setAdapter(mAdapter);

    }

    /**
     * Fills the header from UserManager's current user. With no user, or a guest, the header shows
     * the guest label, hides the gender icon and drops its click handler. For other users an empty
     * name falls back to the account id.
     */
    private void initUser() {
        User mUser = UserManager.getInstance().getUser();
        if (mUser != null) {
            String name = mUser.getName();
            if (FormatUtil.isEmpty(name)) {
                if (UserManager.getInstance().isGuest()) {
                    name = getString(R.string.guest_label);
                    lltop.setOnClickListener(null);
                } else {
                    name = mUser.getAccountId();
                    lltop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToUserZone();
                        }
                    });
                }
            }
            mUserNameTextView.setText(name);
            LinearLayout lltwo = (LinearLayout) findViewById(R.id.lltwo);
            // For every non-null user, the age text view shows the email and the lltwo row is
            // hidden.
            mUserAgeTextView.setText(mUser.email);
            mUserAgeTextView.setVisibility(View.VISIBLE);
            lltwo.setVisibility(View.GONE);

            if (UserManager.getInstance().isGuest()) {
                lltop.setOnClickListener(null);
                mUserSexImageView.setVisibility(View.INVISIBLE);
            } else {
                // The login-state buttons, gender icon, header click and avatar are updated only
                // when the user has an avatar; with an empty avatar they keep their previous
                // state.
                if (!FormatUtil.isEmpty(mUser.getAvatar())) {
                    mSignupButton.setVisibility(View.INVISIBLE);
                    mLoginButton.setVisibility(View.INVISIBLE);
                    mNotifyButton.setVisibility(View.VISIBLE);
                    mUploadHelperButton.setVisibility(View.VISIBLE);
                    mUserSexImageView.setVisibility(View.VISIBLE);
                    int sexImageResId = R.drawable.path_girl;
                    // Only exactly "m" picks the boy icon; any other gender string shows the girl
                    // icon.
                    if (mUser.getGender().equals("m")) {
                        sexImageResId = R.drawable.path_boy;
                    }
                    mUserSexImageView.setImageResource(sexImageResId);
                    // 设置头像

                    if (UserManager.getInstance().isCurrentUser(mUser.getId())) {
                        PreferenceUtil.getInstance().putString(
                                "user_avatar", mUser.getAvatar());
                    }
                    lltop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToUserZone();
                        }
                    });
                    // The stored avatar wins; the user's own value is used only when the stored
                    // preference is empty.
                    String avat=PreferenceUtil.getInstance().getString(
                            "user_avatar");
                    if ("".equals(avat)) {
                        avat = mUser.getAvatar();
                    }
                    // The loader calls back once the image is ready. A null drawable leaves the
                    // current image in place; otherwise the image is shown rounded.
                    AsyncImageLoader.getInstance().load(avat,  ImageSDCard.MIDDLE,mUserAvatarImageView,new AsyncImageLoader.IToRound() {
                        @Override
                        public void onDownComplete(BitmapDrawable drawable, ImageView imageView) {
                            if(drawable!=null) {
                                Bitmap bit = drawable.getBitmap();
                                imageView.setImageBitmap(BitmapUtil.toRoundBitmapX(bit));
                            }
                        }
                    });
                }
            }
        } else {
            mUserNameTextView.setText(getString(R.string.guest_label));
            mUserSexImageView.setVisibility(View.INVISIBLE);
            lltop.setOnClickListener(null);
        }

    }

    /**
     * An unset or empty preference, or "1", turns on the adapter's new-channel marker. Any other
     * value leaves the adapter unchanged.
     */
    private void initChannelNew() {
        String flag = PreferenceUtil.getInstance().getString(
                "VIP_PHOTO_CHANNEL_NEW");
        if (TextUtils.isEmpty(flag) || "1".equals(flag)) {
            mAdapter.setmNewChannel(true);
        }
    }

    private void initView() {
        // The content area always opens the channel with key "fans".
        Channel channel = ChannelManager.getInstance().getOne("fans");
        addView(channel);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 把频道对应的界面添加到主内容区域里面
     *
     * @param channel
     */
    private void addView(Channel channel) {

        if (channel != null) {
            Class<?> clazz = null;
            try {
                // The channel names its activity class as a string. If that class cannot be
                // loaded, the error is logged and the content area is left unchanged.
                clazz = Class.forName(channel.getClassName());
            } catch (ClassNotFoundException e) {
                LogUtil.error(TAG, e.getMessage());
            }
            if (clazz != null) {
                Intent intent = new Intent();
                intent.putExtra("com.thefansbook.intent.extra.CHANNEL_TITLE", channel
                        .getTitle());
                intent.setClass(this, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every channel is started under the same id "PathChannel", so the manager tracks
                // a single embedded slot for the content area.
                view = mLocalActivityManager
                        .startActivity("PathChannel", intent).getDecorView();
                android.widget.LinearLayout.LayoutParams containerLayoutParams = (android.widget.LinearLayout.LayoutParams) mContainerLayout
                        .getLayoutParams(); // 获取当前控件参数
                // The container is forced to full screen width so the content keeps its size while
                // mLeftLayout is shifted.
                containerLayoutParams.width = windowWidth; // 设置主内容区域宽度
                mContainerLayout.setLayoutParams(containerLayoutParams); // 重新加载设置进去生效
                mLeftButton = (Button) view
                        .findViewById(R.id.sdk_title_bar_btn_left);
                mLeftButton.setOnTouchListener(this); // 标题栏左按钮的触摸也交给手势处理
                if (view != null) {
                    // Afterwards the container holds only the newly started decor view.
                    mContainerLayout.removeAllViews(); // 移除所有View
                    mContainerLayout.addView(view); // 加入新的View
                }
            }
        }
    }

    /**
     * Returning true makes the detector deliver the later scroll and tap callbacks for this
     * gesture. It also clears the drag state for the new touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // ListView Item Touch Effect
        int position = mLeftMenuListView.pointToPosition((int) e.getX(),
                (int) e.getY());
        if (position != -1) {
            // pointToPosition gives an adapter position, while getChildAt wants an index among
            // visible rows. With the first visible row at 2, position 4 is child 2.
            View itemView = mLeftMenuListView.getChildAt(position
                    - mLeftMenuListView.getFirstVisiblePosition());
            if (itemView != null) {
                itemView.setPressed(true);
            }
        }
        mScrollX = 0; // 滑动距离清零
        isScrolling = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Toggles the menu only when the tap was on the title bar's left button. A margin already at
     * maxWidth hides the menu; anything less shows it.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (touchView != null && touchView == mLeftButton) {
            mCurrentViewFlag = 0;
            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout
                    .getLayoutParams();
            if (leftLayoutParams.leftMargin >= maxWidth) {
                hideMenu();
            } else {
                showMenu();
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
        // Returning false leaves the scroll unconsumed; the move itself is already applied by
        // doScrolling.
        doScrolling(distanceX);
        return false;
    }

    /**
     * True when the second event is more than 50 px to the right of the first. A move from x 100
     * to x 160 gives 60 and returns true.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() - e1.getX() > 50;
    }

    /**
     * 长按事件，已通过 setIsLongpressEnabled(false) 关闭，不作处理。
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Flings are not acted on. Release handling in onTouch decides where the layout settles.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {

        return false;
    }



    /**
     * The release snap runs before the event reaches the gesture detector, and only if a drag is
     * still in progress.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchView = v;
        if (MotionEvent.ACTION_UP == event.getAction()) { // 收到放开的事件
            if (isScrolling) { // 停止滑动时根据位置决定打开还是隐藏
                RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout
                        .getLayoutParams(); // 获取当前控件参数
                // With windowWidth 480 the threshold is 240: a margin of 200 hides the menu and
                // 260 shows it.
                if (leftLayoutParams.leftMargin < (windowWidth / 2)) { // 中间点来控制隐藏还是打开 那个更多一点就向那边倾斜
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Guests get the login prompt instead of any navigation. Positions 0 to 5 map to fixed
        // activities, matching the six-item limit in initMenuList; other positions do nothing.
        if (UserManager.getInstance().isGuest()) {
            TipLogin tl = new TipLogin(getActivity());
            tl.show();
        } else {
            Intent i=new Intent();
            switch (position) {
                case 0:
                    i.setClass(this, AlbumDetailActivity.class);
                    startActivity(i);
                    break;
                case 1:
                    i.setClass(this, FriendsActivity.class);
                    startActivity(i);
                    break;
                case 2:
                    i.setClass(this, MyGiftActivity.class);
                    startActivity(i);
                    break;
                case 3:
                    i.setClass(this, GoldCoinActivity.class);
                    startActivity(i);
                    break;
                case 4:
                    i.setClass(this, SettingsActivity.class);
                    startActivity(i);
                    break;
                case 5:
                    i.setClass(this, SuggestionFeedbacksActivity.class);
                    startActivity(i);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * PathLinearLayout calls this while it is dragged, so drags on the menu list move the layout
     * the same way as gestures handled here.
     */
    @Override
    public void doScroll(float distanceX) {
        doScrolling(distanceX);
    }

    /**
     * PathLinearLayout calls this when a drag is released, and it snaps only while
     * mCurrentViewFlag is 1. Here a margin above half the width hides the menu: with windowWidth
     * 480, 300 hides it and 200 shows it.
     */
    @Override
    public void doLoosen() {

        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout
                .getLayoutParams(); // 获取当前控件参数
        if (mCurrentViewFlag == 1) {
            if (leftLayoutParams.leftMargin > (windowWidth / 2)) { // 中间点来控制隐藏还是打开
                // 那个更多一点就向那边倾斜
                hideMenu();
            } else {
                showMenu();
            }
        }
    }

    /**
     * Dialog id 1 tells the user a feature is for VIP users only. OK closes it and the upgrade
     * button opens VipActivity; other ids go to the parent class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.prompt);
                builder.setMessage(getString(R.string.vip_user_only));
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.upgrade_vip,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MainPathActivity.this,
                                        VipActivity.class);
                                MainPathActivity.this.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * 获取屏幕宽度，并在首次绘制前以右侧布局宽度作为菜单最大宽度，同时调整各布局宽度。
     */
    private void getMaxWidth() {
        // The display width is read at once, but layout widths are not known until layout runs, so
        // those are taken in a pre-draw listener.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewTreeObserver viewTreeObserver = mLeftLayout.getViewTreeObserver();
        // The listener stays registered and runs before every draw, but hasMeasured turns later
        // runs into no-ops. Returning true lets each draw go ahead.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) { // 只在第一次绘制前测量一次
                    // The right layout's width at the first draw becomes the farthest the left
                    // layout can slide, and the menu list is sized to the same width.
                    maxWidth = mRightLayout.getWidth();
                    RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout
                            .getLayoutParams(); // 获取当前控件参数
                    RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) mRightLayout
                            .getLayoutParams(); // 获取当前控件参数
                    ViewGroup.LayoutParams listViewLayoutParams = mLeftMenuListView
                            .getLayoutParams(); // 获取当前控件参数
                    leftLayoutParams.width = windowWidth; // 设置默认Left Layout宽度
                    mLeftLayout.setLayoutParams(leftLayoutParams); // 重新加载设置进去生效
                    rightLayoutParams.leftMargin = 0; // 设置右边布局
                    mRightLayout.setLayoutParams(rightLayoutParams);
                    listViewLayoutParams.width = maxWidth; // 重新设置Left的ListView宽度
                    mLeftMenuListView.setLayoutParams(listViewLayoutParams); // 重新加载设置进去生效

                    hasMeasured = true;
                }
                return true;
            }
        });
    }

    /**
     * 真实滑动执行处理，根据手势滑动的距离改变左边布局的 leftMargin。
     *
     * @param distanceX
     */
    private void doScrolling(float distanceX) {
        isScrolling = true; //标志已经在滑动了
        // mScrollX keeps the running total since onDown, while only the latest delta is added to
        // leftMargin on each call. Three moves of 10 px add 10 each, so the margin grows by
        // 30. distanceX is previous minus current x, so dragging right
        // gives a negative value and opens the menu.
        mScrollX -= distanceX; //这里求得的是即时的滑动距离值。
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftLayout.getLayoutParams(); // 获取当前控件参数
        // leftMargin is an int, so the compound subtraction truncates: a margin of 100 with
        // distanceX -12.7 gives 112.7, stored as 112.
        leftLayoutParams.leftMargin -= distanceX;// 更新移动距离
        // Reaching either end clamps the margin, records the menu state and clears isScrolling, so
        // the release in onTouch does not start another animation.
        if (leftLayoutParams.leftMargin >= maxWidth) { //是否已经是最大值了
            isScrolling = false; // 已经是最大值了，停止滑动
            isMenuShow = true;
            leftLayoutParams.leftMargin = maxWidth;
        } else if (leftLayoutParams.leftMargin <= 0) { //是否已经是最小值了
            isScrolling = false; // 已经是最小值了，停止滑动
            isMenuShow = false;
            leftLayoutParams.leftMargin = 0;
        }
        mLeftLayout.setLayoutParams(leftLayoutParams); // 重新加载设置进去生效
    }

    /**
     * 显示左边菜单
     */
    private void showMenu() { // 自动动画来显示
        // isMenuShow flips before the animation runs, so the back key sees the target state at
        // once.
        isMenuShow = true;
        new AsynMove().execute(SPEED);
    }

    /**
     * 隐藏左边菜单
     */
    private void hideMenu() { // 自动动画来隐藏
        isMenuShow = false;
        new AsynMove().execute(-SPEED);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fires on key down. Hiding the menu consumes the event; after showing dialog 1001 it
            // still goes to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 菜单展开时返回键收起菜单，否则弹出对话框
                if (isMenuShow) {
                    hideMenu();
                    return true;
                } else {
                    showDialog(DIALOG_SHOW_EXIST_CONFIRM);
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The avatar and arrow open the user's zone only when validateAction allows it. Every click,
     * these included, is then passed to the parent's onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgUserAvatar:
            case R.id.imgArrow:
                if (validateAction()) {
                    goToUserZone();
                }
                break;
        }

        super.onClick(v);
    }

    private void goToUserZone() {
        Intent i = new Intent(this, ZoneActivity.class);
        startActivity(i);
    }

    @Override
    protected void onIMChange(String msgId) {
        // The unread count is recomputed from MessageManager on each change. The adapter is
        // updated only once initMenuList has created it.
        int num = MessageManager.getInstance().checkoutUnreadCount();
        howmuny = num;
        if (mAdapter != null) {
            mAdapter.setmUnreadMessageCount(num);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guests are never VIP. Other users need a non-zero vipType and an expiry, in seconds, later
     * than the current second: an expiry 60 s ahead counts, but one equal to now does not.
     */
    private boolean isVipUser() {
        boolean isVip = false;
        if (!UserManager.getInstance().isGuest()) {
            User user = UserManager.getInstance().getUser();
            long epoch = System.currentTimeMillis() / 1000;
            if (user.vipType != 0 && user.vipExpiresTime > epoch) {
                isVip = true;
            }
        }
        return isVip;
    }



}

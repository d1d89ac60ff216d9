/*
 * Lists gift categories for the user whose id arrives in the intent and opens the gift gallery for
 * a tapped category. init requests the first page of categories, and the response fills the list;
 * a tap passes the category's id and name and the user id on with request code GIFT_GALLERY. When
 * the gallery answers with GIFT_GALLERY_FINISH, this screen sets result 8 and finishes too, so a
 * completed send or a trip to recharge closes both screens.
 */
package com.zalverel.app.module.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftsCategories;
import com.zalverel.app.module.zone.model.GiftsCategoriesAdapter;
import com.zalverel.app.module.zone.task.GiftsCategoriesTask;
import com.zalverel.app.module.zone.task.GiftsUserGiftsTask;

import java.util.ArrayList;

/**
 * 所有礼物界面
 */
public class GiftsCategoriesActivity extends CommonActivity implements
        InitData, OnItemClickListener {
    private static final String TAG = GiftsCategoriesActivity.class
            .getSimpleName();
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Intent key for the category id; GiftGalleryActivity reads it to preselect that category in
     * its own list.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final int GIFT_GALLERY = 1;// 具体礼品界面代码
    /**
     * Result code the gallery sets after a send or before opening the gold-coin screen;
     * onActivityResult checks for it.
     */
    public static final int GIFT_GALLERY_FINISH = 2;// 具体礼品界面传数据
    private String mUserId;
    private ArrayList<GiftsCategories> mArrayList;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_category_layout);
        getViews();
        setListeners();
        init();
    }

    /**
     * 获取views
     */
    @Override
    public void getViews() {
        mListView = (ListView) findViewById(R.id.gift_category_layout_content_listview);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListeners() {
        mListView.setOnItemClickListener(this);
    }

    /**
     * 主要逻辑
     */
    @Override
    public void init() {
        initTitlebar(getString(R.string.gift));
        mUserId = getIntent().getStringExtra("extra_user_id");
        doGiftsCategoriesTask();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Only GIFT_GALLERY_FINISH closes this screen; any other result, such as leaving with
            // back, keeps the list open.
            case GIFT_GALLERY:
                if (resultCode == GIFT_GALLERY_FINISH) {
                    setResult(8);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * gift的Category请求
     */
    private void doGiftsCategoriesTask() {
        GiftsCategoriesTask task = new GiftsCategoriesTask();
        // Asks for the first page of 20 categories; the response is handled under id 53 below.
        task.setCount("20");
        task.setPage("1");
        executeTask(task, this);
    }

    /**
     * 用户收到的礼物请求
     */
    private void doGiftsUserGiftsTask() {
        // Requests the gifts received by mUserId; the response is handled under id 52.
        GiftsUserGiftsTask task = new GiftsUserGiftsTask();
        task.setUserId(mUserId);
        executeTask(task, this);
    }

    /**
     * 具体一个种类的礼物界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GiftsCategories giftsCategorys = (GiftsCategories) parent
                .getItemAtPosition(position);
        // The category's id and name and the receiver's id go on to the gallery, started with
        // request code GIFT_GALLERY so its result returns to onActivityResult.
        Utility.showGiftGalleryActivity(GiftsCategoriesActivity.this,
                giftsCategorys.getId(), giftsCategorys.getName(), mUserId,
                GIFT_GALLERY);
    }

    @Override
    public void onTaskFinished(Object object) {
        BaseTask task = (BaseTask) object;
        Response resp = task.getResponse();
        if (resp == null) {
            LogUtil.log(TAG, "response is null");
        } else {
            switch (task.getTaskId()) {
                case 53:
                    if (resp.getStatusCode() == 200) {
                        mArrayList = GiftsCategories.constructGiftsCategories(
                                resp.asJsonObject());
                        // A fresh adapter is set on each category response, replacing whatever
                        // list was shown.
                        mListView.setAdapter(new GiftsCategoriesAdapter(
                                mArrayList, this));
                    }
                    break;
                case 52:
                    if (resp.getStatusCode() == 200) {
                        Gift.constructUserGifts(resp.asJsonObject());
                    }
                    break;
            }
        }
    }
}

/*
 * Shows in a grid the gifts received by a user: the signed-in user by default, or the user whose
 * id comes in the intent extra "mUserId". init picks the id and requests the gifts, and the
 * response under id 52 builds the grid adapter from the parsed list.
 */
package com.zalverel.app.module.zone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.zone.model.Gift;
import com.zalverel.app.module.zone.model.GiftAdapter;
import com.zalverel.app.module.zone.model.GiftsCategories;
import com.zalverel.app.module.zone.model.GiftsCategoriesAdapter;
import com.zalverel.app.module.zone.model.UserGifts;
import com.zalverel.app.module.zone.task.GiftsUserGiftsTask;

import java.util.ArrayList;

/**
 * 使用GiftsUserGiftsTask获取用户的礼品列表并展示
 *
 */
public class MyGiftActivity extends CommonActivity implements InitData,
        OnItemClickListener {

	private static final String TAG = MyGiftActivity.class.getSimpleName();
	GridView gv;
	private String mUserId;
	private ArrayList<GiftsCategories> mArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygift);

		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		gv = (GridView) findViewById(R.id.gift_my);
	}

	@Override
	public void setListeners() {
		gv.setOnItemClickListener(this);
	}

	@Override
	public void init() {

		// 设置标题头
		initTitlebar(getString(R.string.gift));

		// A non-empty intent id overrides the signed-in user; with neither, mUserId stays null
		// when the request is built.
		if(UserManager.getInstance().getUser()!= null)
		mUserId = UserManager.getInstance().getUser().getId();
		String uid = getIntent().getStringExtra("mUserId");
		if (uid != null && uid.length() > 0)
			mUserId = uid;
		doGiftsUserGiftsTask();

	}

	/**
	 * 我的礼物请求
	 */
	private void doGiftsUserGiftsTask() {
		GiftsUserGiftsTask task = new GiftsUserGiftsTask();
		task.setUserId(mUserId);
		executeTask(task, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;

		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		} else {
			switch (task.getTaskId()) {

			case 52:
				if (resp.getStatusCode() == 200) {
					ArrayList<UserGifts> array = Gift.constructUserGifts(resp
							.asJsonObject());
					// Each gift response replaces the grid's adapter with the newly parsed list.
					gv.setAdapter(new GiftAdapter(array, this));
				}
				break;
				
				//礼品分类
			case 53:
							
				if (resp.getStatusCode() == 200) {
					mArrayList = GiftsCategories.constructGiftsCategories(resp
							.asJsonObject());
					// A category response would replace the gift grid with a category adapter on
					// the same view.
					gv.setAdapter(new GiftsCategoriesAdapter(
							mArrayList, this));
				}
				break;
				
			}
		}

	}
}

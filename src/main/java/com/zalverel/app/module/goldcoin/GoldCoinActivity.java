package com.zalverel.app.module.goldcoin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverel.app.Globals;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.TaskID;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.fans.ContainerUmActivity;
import com.zalverel.app.module.zone.activity.ProfileSettingActivity;

import org.json.JSONException;

/**
 * 金币界面: the current coins and the ways to get more (VIP, profile, ad wall, coin packs).
 */
public class GoldCoinActivity extends CommonActivity implements InitData, OnItemClickListener {

	private static final String TAG = GoldCoinActivity.class.getSimpleName();

	private TextView mCountsTextView;
	private ListView mListView;
	private String[] mTitles;
	private int[] mTypes;
	private String[] mPayValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_coin_main);
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mCountsTextView = (TextView) findViewById(R.id.gold_coin_layout_counts_textview);
		mListView = (ListView) findViewById(R.id.lv_gold_coin_list);
	}

	@Override
	public void setListeners() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.main_channel_coin));
		mTitles = getResources().getStringArray(R.array.gold_coin_get_titles);
		mTypes = getResources().getIntArray(R.array.gold_coin_get_types);
		mPayValues = getResources().getStringArray(R.array.gold_coin_pay_values);
		mListView.setAdapter(new GoldCoinAdapter());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 金币数 (again after VIP was bought)
		executeTask(new CountsPointsTask(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mTypes[position]) {
			case Globals.GOLD_COIN_GET_TYPE_VIP:
				startActivity(new Intent(this, VipActivity.class));
				break;
			case Globals.GOLD_COIN_GET_TYPE_INFO:
				startActivity(new Intent(this, ProfileSettingActivity.class));
				break;
			case Globals.GOLD_COIN_GET_TYPE_ADWALL:
				startActivity(new Intent(this, ContainerUmActivity.class));
				break;
			case Globals.GOLD_COIN_GET_TYPE_PAY:
				showPayDialog(mTitles[position], getPayValue(position));
				break;
			default:
				break;
		}
	}

	/**
	 * The price of the coin pack at this row: the packs take gold_coin_pay_values in order.
	 */
	private String getPayValue(int position) {
		int index = 0;
		for (int i = 0; i < position; i++) {
			if (mTypes[i] == Globals.GOLD_COIN_GET_TYPE_PAY) {
				index++;
			}
		}
		return mPayValues[index];
	}

	/**
	 * 充值: the pack and its price, paid through the payment service.
	 */
	private void showPayDialog(String coins, String price) {
		View view = LayoutInflater.from(this).inflate(R.layout.gold_coin_pay, null);
		((TextView) view.findViewById(R.id.gold_coin_layout_buy_type)).setText(R.string.gold_coin_buy_coin);
		((TextView) view.findViewById(R.id.gold_coin_pay_layout_buy_textview)).setText(coins);
		((TextView) view.findViewById(R.id.gold_coin_pay_layout_fee_textview))
				.setText(getString(R.string.gold_coin_pay_price, price));
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
				.setNegativeButton(R.string.cancel, null).create();
		View.OnClickListener pay = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment service is a billing service that cannot be had here: nothing is
				// paid, so no coins are added.
				dialog.dismiss();
				showToast(getString(R.string.alipay_remote_call_failed));
			}
		};
		view.findViewById(R.id.gold_coin_pay_layout_pay_sdk).setOnClickListener(pay);
		view.findViewById(R.id.gold_coin_pay_layout_pay_web).setOnClickListener(pay);
		dialog.show();
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
		} else if (task.getTaskId() == TaskID.COUNTS_POINTS_TASK) {
			if (resp.getStatusCode() == 200) {
				try {
					int points = Integer.parseInt(resp.asJsonObject().getString("points"));
					mCountsTextView.setText(getString(R.string.your_current_gold_coins, points));
				} catch (JSONException e) {
					LogUtil.log(TAG, e.toString());
				}
			} else {
				showToast(getString(R.string.loading_failure));
			}
		}
	}

	private class GoldCoinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public String getItem(int position) {
			return mTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GoldCoinActivity.this).inflate(R.layout.gold_coin_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_gold_coin_item_icon);
			TextView title = (TextView) convertView.findViewById(R.id.tv_gold_coin_item_title);
			TextView fee = (TextView) convertView.findViewById(R.id.tv_gold_coin_item_fee);
			title.setText(mTitles[position]);
			fee.setText("");
			switch (mTypes[position]) {
				case Globals.GOLD_COIN_GET_TYPE_VIP:
					icon.setImageResource(R.drawable.ic_gold_coin_vip);
					break;
				case Globals.GOLD_COIN_GET_TYPE_INFO:
					icon.setImageResource(R.drawable.ic_gold_coin_info);
					break;
				case Globals.GOLD_COIN_GET_TYPE_ADWALL:
					icon.setImageResource(R.drawable.ic_gold_coin_app);
					break;
				default:
					icon.setImageResource(R.drawable.ic_gold_coin);
					fee.setText(getString(R.string.gold_coin_pay_price, getPayValue(position)));
					break;
			}
			return convertView;
		}
	}

}

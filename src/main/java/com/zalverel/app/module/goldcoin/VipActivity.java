package com.zalverel.app.module.goldcoin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.Globals;
import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.ErrorResponse;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.task.TaskID;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.module.zone.task.AccountGetVipTask;

/**
 * VIP界面: the VIP kinds with their time and fee, bought with coins (account/get_vip).
 */
public class VipActivity extends CommonActivity implements InitData {

	private static final String TAG = VipActivity.class.getSimpleName();
	/** error_code of a purchase refused for want of coins */
	private static final int ERROR_NOT_ENOUGH_POINTS = 10302;

	private TextView mVipType1;
	private TextView mVipType2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_coin_vip);
		getViews();
		setListeners();
		init();
	}

	@Override
	public void getViews() {
		mVipType1 = (TextView) findViewById(R.id.gold_coin_vip_layout_vip_type_1);
		mVipType2 = (TextView) findViewById(R.id.gold_coin_vip_layout_vip_type_2);
	}

	@Override
	public void setListeners() {
		mVipType1.setOnClickListener(this);
		mVipType2.setOnClickListener(this);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.vip));
		mVipType1.setText(getString(R.string.vip_type_1) + "\n" + getString(R.string.vip_type_1_time) + "  "
				+ getString(R.string.vip_type_1_fee));
		mVipType2.setText(getString(R.string.vip_type_2) + "\n" + getString(R.string.vip_type_2_time) + "  "
				+ getString(R.string.vip_type_2_fee));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gold_coin_vip_layout_vip_type_1:
				showPayDialog(Globals.GOLD_COIN_GET_SUB_TYPE_VIP_1, R.string.vip_type_1, R.string.vip_type_1_time,
						R.string.vip_type_1_fee);
				break;
			case R.id.gold_coin_vip_layout_vip_type_2:
				showPayDialog(Globals.GOLD_COIN_GET_SUB_TYPE_VIP_2, R.string.vip_type_2, R.string.vip_type_2_time,
						R.string.vip_type_2_fee);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * 开通VIP: paid with coins, or through the payment service.
	 */
	private void showPayDialog(final int vipType, int name, int time, int fee) {
		View view = LayoutInflater.from(this).inflate(R.layout.gold_coin_pay, null);
		((TextView) view.findViewById(R.id.gold_coin_layout_buy_type)).setText(R.string.gold_coin_buy_vip);
		((TextView) view.findViewById(R.id.gold_coin_pay_layout_buy_textview))
				.setText(getString(name) + " " + getString(time));
		((TextView) view.findViewById(R.id.gold_coin_pay_layout_fee_textview)).setText(fee);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
				.setPositiveButton(R.string.coin_gold_coin, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						doAccountGetVipTask(vipType);
					}
				}).setNegativeButton(R.string.cancel, null).create();
		View.OnClickListener pay = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment service is a billing service that cannot be had here: nothing is
				// paid, so the user does not become VIP.
				dialog.dismiss();
				showToast(getString(R.string.alipay_remote_call_failed));
			}
		};
		view.findViewById(R.id.gold_coin_pay_layout_pay_sdk).setOnClickListener(pay);
		view.findViewById(R.id.gold_coin_pay_layout_pay_web).setOnClickListener(pay);
		dialog.show();
	}

	/**
	 * 用金币开通VIP
	 */
	private void doAccountGetVipTask(int vipType) {
		if (!validateAction()) {
			return;
		}
		AccountGetVipTask task = new AccountGetVipTask();
		task.setUserId(UserManager.getInstance().getUser().getId());
		task.setVipType(String.valueOf(vipType));
		executeTask(task, this);
	}

	/**
	 * Reloads the current user, so the VIP checks see the new vip_type and vip_expires.
	 */
	private void doUsersShowTask() {
		UsersShowTask task = new UsersShowTask();
		task.setUserId(UserManager.getInstance().getUser().getId());
		executeTask(task, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		if (resp == null) {
			LogUtil.log(TAG, "response is null");
			return;
		}
		switch (task.getTaskId()) {
			case TaskID.ACCOUNT_GET_VIP_TASK:
				if (resp.getStatusCode() == 200) {
					showToast(getString(R.string.success));
					doUsersShowTask();
				} else if (resp.asJsonObject() != null
						&& new ErrorResponse(resp.asJsonObject()).getErrorCode() == ERROR_NOT_ENOUGH_POINTS) {
					showToast(getString(R.string.no_enough_gold_coin));
				} else {
					showToast(getString(R.string.failure));
				}
				break;
			case TaskID.USERS_SHOW_TASK:
				if (resp.getStatusCode() == 200 && resp.asJsonObject() != null) {
					UserManager.getInstance().setUser(resp.asJsonObject());
				}
				break;
			default:
				break;
		}
	}

}

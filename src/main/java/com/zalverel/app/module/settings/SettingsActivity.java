/*
 * Shows the settings list and acts on each tapped row by its position: change password, blacklist,
 * feedback, help, about or logout. Confirming the password dialog runs an UpdatePasswordTask.
 * Returning from any started activity runs a UsersShowTask. Both replies come back through
 * onTaskFinished, which tells them apart by task id: id 13 is the password change, and a reply
 * under id 47 is parsed as a User. If that user is not the stored one, the app restarts at
 * FansBookActivity.
 */
package com.zalverel.app.module.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalverel.app.R;
import com.zalverel.app.activity.FanBooksActivity;
import com.zalverel.app.activity.FansBookActivity;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.LogUtil;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.about.HelpActivity;
import com.zalverel.app.module.fans.FansActivity;

import java.util.ArrayList;

public class SettingsActivity extends CommonActivity implements
		AdapterView.OnItemClickListener, InitData {

	private static final String TAG = SettingsActivity.class.getSimpleName();

	private ListView mListView;
	private SettingsAdapter mAdapter;
	private ArrayList<Setting> mArrayList;
	
	/**
	 * Set by the dialog's OK handler just before doUpdatePasswordTask reads newPassword.
	 */
	private String newPassword;
	private String newPasswordAgain;
	
	/**
	 * Passed to showDialog; onCreateDialog builds the password dialog only for this id.
	 */
	private static final int DIALOG_CHANGE_PASSWORD = 10000;
	
	/**
	 * Row positions, which must follow the order of R.array.settings_list as init() builds it.
	 * Reordering that array changes which action a tap runs.
	 */
	private static final int CHANGE_PASSWORD = 0;
	private static final int BLACKLIST = 1;
	private static final int SUGGESTION_FEEDBACK = 2;
	private static final int HELP = 3;
	private static final int ABOUT = 4;
	private static final int LOGOUT = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		
		getViews();
		setListeners();
		
		init();
	}
	
	@Override
	public void getViews() {
		mListView = (ListView) findViewById(R.id.settings_layout_settings_listview);
	}

	@Override
	public void setListeners() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// A caller may pass a title. When it is missing or empty, the default settings title is
		// used.
		String title = getIntent().getStringExtra(
				"com.thefansbook.intent.extra.CHANNEL_TITLE");
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.main_channel_setting);
		}
		initTitlebar(title);
		initTitlebarLeftButton(R.drawable.title_left);
		
		String[] list = getResources().getStringArray(R.array.settings_list);
		int[] icons = { R.drawable.ic_change_password, R.drawable.ic_blacklist,
				R.drawable.ic_suggestion, R.drawable.ic_help,
				R.drawable.ic_about, R.drawable.ic_quit };

		mArrayList = new ArrayList<Setting>();
		// Builds one Setting per string in the array, setting only its name.
		for (int i = 0; i < list.length; i++) {
			Setting item = new Setting();
			item.setName(list[i]);

			mArrayList.add(item);
		}

		mAdapter = new SettingsAdapter(mArrayList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	 protected Dialog onCreateDialog(int id) {
		// Any id other than DIALOG_CHANGE_PASSWORD returns null.
		Dialog dialog = null;
		switch (id) {
			case DIALOG_CHANGE_PASSWORD: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				
				View view = LayoutInflater.from(this).inflate(R.layout.dialogitem_settings_layout, null);
				
				final EditText mNewPasswordEditText = (EditText) view.findViewById(R.id.dialogitem_settings_layout_new_password_edittext);
				final EditText mNewPasswordAgainEditText = (EditText) view.findViewById(R.id.dialogitem_settings_layout_new_password_again_edittext);
				builder.setView(view);
				builder.setTitle(getString(R.string.change_password));
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						newPassword = mNewPasswordEditText.getText().toString();
						newPasswordAgain = mNewPasswordAgainEditText.getText().toString();
						// This is an exact string comparison. Two empty fields count as equal and
						// go on to the task.
						if (newPassword.equals(newPasswordAgain)) {
							doUpdatePasswordTask();
						} else {
							showToast(getString(R.string.password_inconsistent));
						}
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog = builder.create();
			}
			break;
		}
		
		return dialog;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returning activity, whatever the request or result code. This lets
		// onTaskFinished see whether the stored user changed while away.
		doUsersShowTask();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doUsersShowTask() {
		UsersShowTask task = new UsersShowTask();
		executeTask(task, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the row index in mArrayList, matched against the row constants above.
		switch (position) {
		case CHANGE_PASSWORD:
			showDialog(DIALOG_CHANGE_PASSWORD);
			break;
	    case BLACKLIST:
			Utility.showBlackListActivity(this);
	        break;
	    case SUGGESTION_FEEDBACK:
			Utility.showSuggestionFeedbacksActivity(this);
	        break;
	    case HELP:
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
	        break;
		case ABOUT:
			Utility.showAboutActivity(this);
			break;
		case LOGOUT:
			// Logout clears the stored preferences and the user session and resets FansActivity
			// paging to 0. It then opens FanBooksActivity and finishes this screen.
			PreferenceUtil.getInstance().clear();
			UserManager.getInstance().clear();
			
			FansActivity.page = 0;
			
			intent = new Intent(SettingsActivity.this, FanBooksActivity.class);
			startActivity(intent);
			finish();
		}

	}
	/**
	 * The reply arrives in onTaskFinished under task id 13.
	 */
	private void doUpdatePasswordTask() {
		UpdatePasswordTask updatePasswordTask = new UpdatePasswordTask();
		updatePasswordTask.setNewPassword(newPassword);
		executeTask(updatePasswordTask, this);
	}

	@Override
	public void onTaskFinished(Object object) {
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		// Only HTTP 200 replies are handled. A null response or any other status is ignored
		// without a message.
		if (resp != null && resp.getStatusCode() == 200) {
			switch (task.getTaskId()) {
			case 13: {
				// The change counts as successful only when the reply text contains "ok"; any
				// other 200 body shows the failure toast.
				if (resp != null && resp.toString().contains("ok")) {
					showToast(getString(R.string.update_password_success));
				} else {
					showToast(getString(R.string.update_password_failure));
					LogUtil.error(TAG,
							getString(R.string.update_password_failure));
				}
			}
				break;
			case 47:
				if(resp.getStatusCode() == 200){
					User user = new User(resp.asJsonObject());
					if(null != user && !UserManager.getInstance().isCurrentUser(user.getId())){//已经不是上次的用户，重新开始应用
						// The new user is stored before FansBookActivity starts, so the restarted
						// screen works with the new account.
						UserManager.getInstance().setUser(user);
						Intent intent = new Intent(SettingsActivity.this, FansBookActivity.class);
						startActivity(intent);
						finish();
					}
				}
				break;
			}
		}
	}

}

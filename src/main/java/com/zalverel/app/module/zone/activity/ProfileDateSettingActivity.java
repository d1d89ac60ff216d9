/*
 * Lets the user edit five dating preferences of a profile and send them to the server. init copies
 * the User's dateInfo fields into the working strings mActivity, mAction, mTime, mArea and mTravel
 * and shows them in the TextViews. The User comes from the intent's "extra_user" extra or, failing
 * that, from UserManager. Tapping a row opens a dialog via showDialog and onCreateDialog: four
 * rows use single-choice lists backed by the mArr arrays, and the area row uses free text.
 * Confirming a dialog writes the choice back into the string and its TextView. The titlebar's
 * right button sends the non-empty strings in a UsersUpdateDateInfoTask, and onTaskFinished copies
 * them into the User and UserManager only on status 200.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.module.zone.task.UsersUpdateDateInfoTask;

public class ProfileDateSettingActivity extends CommonActivity implements InitData {

	private TextView mTvActivity, mTvAction, mTvTime, mTvTravel, mTvArea;

	private User mUser;
	/**
	 * Working copies of the dateInfo fields. Dialogs change them, and submission and the success
	 * handler read them, so mUser is not modified until the server answers 200.
	 */
	private String mActivity, mAction, mTravel, mTime, mArea;

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog. They must stay distinct,
	 * because Activity keeps one created dialog per id and reuses it on later showDialog calls.
	 */
	private final int DIALOG_SETTING_FAVORITE = 1000;
	private final int DIALOG_SETTING_BEHAVIOUR = 1001;
	private final int DIALOG_SETTING_AVAILABLE_TIMES = 1002;
	private final int DIALOG_SETTING_AVAILABLE_AREAS = 1003;
	private final int DIALOG_SETTING_OUT_WORK = 1004;
	
	/**
	 * Choices for the activity dialog. The stored string is matched against these entries with
	 * equals, so a saved value that differs in any character leaves no item preselected.
	 */
	private String[] mArrActivity = { "喝茶", "喝咖啡聊天", "去环境优雅的餐厅用餐", "驾车兜风去",
			"去郊外游玩", "看电影", "打电玩", "唱K", "只要感觉好，玩什么都开心" };
	private String[] mArrAction = { "如果喜欢，可以拉拉手", "如果喜欢可以拥抱亲吻", "感觉好，可以更进一步", "不会有亲密行为" };
	private String[] mArrTime = { "下班", "周末", "晚饭后", "通宵", "12点前回家", "随时有空" };
	private String[] mArrTravel = { "想认识当地的秀友", "不想认识" };


	/**
	 * Selected indexes into the four choice arrays. -1 means none: setSingleChoiceItems then shows
	 * no item checked, and the OK handlers apply nothing.
	 */
	private int mActivityId = -1, mActionId = -1, mTimeId = -1, mTravelId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_profile_date_setting_layout);
		getViews();
		init();
		setListeners();
	}

	@Override
	public void getViews() {
		mTvActivity = (TextView) findViewById(R.id.zone_profile_date_layout_activity);
		mTvAction = (TextView) findViewById(R.id.zone_profile_date_layout_action);
		mTvTime = (TextView) findViewById(R.id.zone_profile_date_layout_time);
		mTvArea = (TextView) findViewById(R.id.zone_profile_date_layout_area);
		mTvTravel = (TextView) findViewById(R.id.zone_profile_date_layout_travel);
	}

	@Override
	public void init() {
		initTitlebar(getString(R.string.zone_label_profile_setting_update)
				+ getString(R.string.zone_label_profile_setting_date), getString(R.string.zone_profile_label_submit));
		
		// The intent extra takes precedence; without it the current user from UserManager is
		// edited. mUser and its dateInfo must be non-null here, or the reads below throw a
		// NullPointerException.
		mUser = (User) getIntent().getSerializableExtra("extra_user");
        if (mUser == null) {
        	mUser = UserManager.getInstance().getUser();
        }
			
		mActivity = mUser.dateInfo.activity;
		mAction = mUser.dateInfo.action;
		mTime = mUser.dateInfo.availableTimes;
		mArea = mUser.dateInfo.availableAreas;
		mTravel = mUser.dateInfo.travel;
		
		// Empty activity, action and time fall back to defaults that equal array entries: index 8
		// of mArrActivity, index 2 of mArrAction and index 0 of mArrTime. Their dialogs therefore
		// preselect that entry, and submission sends the default even if the row is never touched.
		if(TextUtils.isEmpty(mActivity)) mActivity = "只要感觉好，玩什么都开心";
		mTvActivity.setText(mActivity);
		
		if(TextUtils.isEmpty(mAction)) mAction = "感觉好，可以更进一步";
		mTvAction.setText(mAction);
		
		if(TextUtils.isEmpty(mTime)) mTime = "下班";
		mTvTime.setText(mTime);
		
		// Area and travel have no default. When empty, the TextView keeps its layout text and the
		// working string stays empty, so submission leaves it out.
		if(!TextUtils.isEmpty(mArea)) mTvArea.setText(mArea);
		
		if(!TextUtils.isEmpty(mTravel)) mTvTravel.setText(mTravel);
	}
	
	@Override
	public void setListeners() {
		mTvActivity.setOnClickListener(this);
		mTvAction.setOnClickListener(this);
		mTvTime.setOnClickListener(this);
		mTvArea.setOnClickListener(this);
		mTvTravel.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Maps each row's view id to its dialog id; other clicks are ignored here after the
		// superclass has handled them.
		int id = v.getId();
		switch (id) {
		case R.id.zone_profile_date_layout_activity:
			showDialog(DIALOG_SETTING_FAVORITE);
			break;

		case R.id.zone_profile_date_layout_action:
			showDialog(DIALOG_SETTING_BEHAVIOUR);
			break;
			
		case R.id.zone_profile_date_layout_time:
			showDialog( DIALOG_SETTING_AVAILABLE_TIMES);
			break;
			
		case R.id.zone_profile_date_layout_area:
			showDialog( DIALOG_SETTING_AVAILABLE_AREAS);
			break;
			
		case R.id.zone_profile_date_layout_travel:
			showDialog( DIALOG_SETTING_OUT_WORK);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onClickRightButton() {
		// The button is disabled before sending so a second tap cannot start another update.
		// onTaskFinished enables it again when there is no response or the update fails.
		disableTitlebarRightButton();
		doUserUpdateDateInfoTask();
	}

	private void doUserUpdateDateInfoTask() {
		UsersUpdateDateInfoTask task = new UsersUpdateDateInfoTask();
		
		// Only non-empty values are set on the task, so a field that is still empty is not passed
		// to it at all.
		if (!TextUtils.isEmpty(mActivity)) {
			task.setActivity(mActivity);
		}
		if (!TextUtils.isEmpty(mAction)) {
			task.setAction(mAction);
		}
		if (!TextUtils.isEmpty(mTime)) {
			task.setAvailableTimes(mTime);
		}
		if (!TextUtils.isEmpty(mArea)) {
			task.setAvailableAreas(mArea);
		}
		if (!TextUtils.isEmpty(mTravel)) {
			task.setTravel(mTravel);
		}

		executeTask(task, this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Stays null for an unknown id, and that null is what gets returned.
		Dialog dialog = null;

		switch (id) {
		
	        case DIALOG_SETTING_FAVORITE:
	        	
				// This lookup runs only when the dialog is first built, since showDialog reuses
				// the created dialog afterwards. For example, with the default from init, the loop
				// stops at i = 8 and that item opens checked. On later openings the dialog keeps
				// the last index clicked, even one followed by Cancel.
				if(!TextUtils.isEmpty(mActivity)){
					
					for (int i = 0; i < mArrActivity.length; i++) {
						if (mArrActivity[i].equals(mActivity)) {
							mActivityId = i;
							break;
						}
					}
				}
				
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
	            // Clicking an item only records its index. The working string and the TextView
	            // change only when OK is pressed.
	            builder.setSingleChoiceItems(mArrActivity, mActivityId,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            mActivityId = which;
	                        }
	                    });

	            builder.setPositiveButton(R.string.sdk_comment_ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// nothing chosen yet
	                	if (mActivityId < 0) return;
	                	// Copies the chosen entry into the working string that submission reads,
	                	// and shows it in the row.
	                	mActivity = mArrActivity[mActivityId];
	                	mTvActivity.setText(mActivity);
	                }
	            });
	            // Cancel only dismisses the dialog. mActivityId keeps any index clicked while it
	            // was open, so a later OK applies that index.
	            builder.setNegativeButton(R.string.sdk_comment_cancel, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            dialog = builder.create();
	            break;
	          
	        // Same pattern as the activity dialog, over mArrAction and mActionId. The title reuses
	        // the same string resource.
	        case DIALOG_SETTING_BEHAVIOUR:
	        	
				if(!TextUtils.isEmpty(mAction)){
					for (int i = 0; i < mArrAction.length; i++) {
						if (mArrAction[i].equals(mAction)) {
							mActionId = i;
							break;
						}
					}
				}
				
				builder = new AlertDialog.Builder(this);
	            builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
	            builder.setSingleChoiceItems(mArrAction, mActionId,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	mActionId = which;
	                        }
	                    });

	            builder.setPositiveButton(R.string.sdk_comment_ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// nothing chosen yet
	                	if (mActionId < 0) return;
	                	mAction = mArrAction[mActionId];
	                	mTvAction.setText(mAction);
	                }
	            });
	            builder.setNegativeButton(R.string.sdk_comment_cancel, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            dialog = builder.create();
	            break;
	          
	        // Same pattern, over mArrTime and mTimeId. Because init falls back to index 0, this
	        // list always opens with an item checked the first time.
	        case DIALOG_SETTING_AVAILABLE_TIMES:
	        	
				if(!TextUtils.isEmpty(mTime)){
					for (int i = 0; i < mArrTime.length; i++) {
						if (mArrTime[i].equals(mTime)) {
							mTimeId = i;
							break;
						}
					}
				}
				
				builder = new AlertDialog.Builder(this);
	            builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
	            builder.setSingleChoiceItems(mArrTime, mTimeId,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            mTimeId = which;
	                        }
	                    });

	            builder.setPositiveButton(R.string.sdk_comment_ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// nothing chosen yet
	                	if (mTimeId < 0) return;
	                	mTime = mArrTime[mTimeId];
	                	mTvTime.setText(mTime);
	                }
	            });
	            builder.setNegativeButton(R.string.sdk_comment_cancel, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            dialog = builder.create();
	            break;
	          
	        // Free-text dialog. The EditText is created once along with the cached dialog, so
	        // later openings show the text it last held rather than re-reading mArea.
	        case DIALOG_SETTING_AVAILABLE_AREAS:
	        	
	        	final EditText editText = new EditText(this);
	        	// An empty area shows a hint in place of text.
	        	if(FormatUtil.isEmpty(mArea)){
	        		 editText.setHint(R.string.no_content);
	        	}else{
	        		editText.setText(mArea);
	        	}
	        	
	        	builder = new AlertDialog.Builder(this);
	        	builder.setView(editText);
	        	builder.setTitle(getString(R.string.main_channel_setting));
	        	builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK accepts any text, including empty. An empty mArea blanks the row and
						// is then left out of both the submission and the User update.
						mArea = editText.getText().toString();
						mTvArea.setText(mArea);
					}
				});
	        	builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	        	dialog = builder.create();
	        	
	        	break;
	        
	        // Single-choice pattern over the two entries of mArrTravel. There is no default in
	        // init, so with an empty mTravel the list opens unchecked, and OK does nothing until
	        // an item is clicked.
	        case DIALOG_SETTING_OUT_WORK:
	        	
				if(!TextUtils.isEmpty(mTravel)){
					for (int i = 0; i < mArrTravel.length; i++) {
						if (mArrTravel[i].equals(mTravel)) {
							mTravelId = i;
							break;
						}
					}
				}
				
				builder = new AlertDialog.Builder(this);
	            builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
	            builder.setSingleChoiceItems(mArrTravel, mTravelId,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            mTravelId = which;
	                        }
	                    });

	            builder.setPositiveButton(R.string.sdk_comment_ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// nothing chosen yet
	                	if (mTravelId < 0) return;
	                	mTravel = mArrTravel[mTravelId];
	                	mTvTravel.setText(mTravel);
	                }
	            });
	            builder.setNegativeButton(R.string.sdk_comment_cancel, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            dialog = builder.create();
	            break;
		    
		    default:
		        break;
		}

		return dialog;
	}

	@Override
	public void onTaskFinished(Object object) {
		// Only the task with id 11 is handled. A null response returns without any toast. Unless
		// the update succeeds, the right button is enabled again for another try.
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();
		
		if (resp == null) {
			enableTitlebarRightButton();
			return;
		}
		
		switch (task.getTaskId()) {
		case 11:
			if (resp.getStatusCode() == 200) {
				showToast(getString(R.string.update_success));
				
				// Only non-empty values overwrite the User, matching what was sent. An area or
				// travel value cleared to empty therefore leaves the old dateInfo value in place.
				if(!TextUtils.isEmpty(mActivity)) mUser.dateInfo.activity = mActivity;
				if(!TextUtils.isEmpty(mAction)) mUser.dateInfo.action = mAction;
				if(!TextUtils.isEmpty(mTime)) mUser.dateInfo.availableTimes = mTime;
				if(!TextUtils.isEmpty(mArea)) mUser.dateInfo.availableAreas = mArea;
				if(!TextUtils.isEmpty(mTravel)) mUser.dateInfo.travel = mTravel;
				// Replaces UserManager's user with mUser, which may be the object from the intent
				// extra, before the screen closes.
				UserManager.getInstance().setUser(mUser);
				
				finish();
			} else {
				showToast(getString(R.string.update_failure));
				enableTitlebarRightButton();
			}
			
			break;
		default:
			break;
		}

	}

}

/*
 * Lets the user pick six profile answers from fixed option lists and send them in one update
 * request. init loads the user, from the intent extra first and then UserManager, fills the six
 * working fields and their labels, and gives five of them defaults. Each label click opens a
 * single-choice dialog whose OK button writes the chosen array entry back to the field and the
 * label. The right title-bar button disables itself and sends every non-empty field through
 * UsersUpdateSexesInfoTask. onTaskFinished then either stores the values on the user and closes
 * the screen, or enables the button again.
 */
package com.zalverel.app.module.zone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalverel.app.R;
import com.zalverel.app.framework.activity.CommonActivity;
import com.zalverel.app.framework.activity.InitData;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;
import com.zalverel.app.module.zone.task.UsersUpdateSexesInfoTask;

public class ProfileSexesSettingActivity extends CommonActivity implements
		InitData {

	/**
	 * Labels that show each field's current value and open its dialog when tapped; their view ids
	 * are the switch keys in onClick.
	 */
	private TextView mTvResidence;
	private TextView mTvSexy;
	private TextView mTvSexExperience;
	private TextView mTvIntimacy;
	private TextView mTvSexLoveRelation;
	private TextView mTvIntimacyRelation;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog. They must be distinct within the
	 * activity, because the platform keeps one dialog per id.
	 */
	private final int DIALOG_SETTING_RESIDENCE = 1000;
	private final int DIALOG_SETTING_SEXY = 1001;
	private final int DIALOG_SETTING_SEX_EXPERIENCE = 1002;
	private final int DIALOG_SETTING_INTIMACY = 1003;
	private final int DIALOG_SETTING_TRY = 1004;
	private final int DIALOG_SETTING_SEX_LOVE_RELATION = 1005;
	private final int DIALOG_SETTING_INTIMACY_RELATION = 1006;

	/**
	 * Option lists shown in the dialogs. The stored and submitted value is the entry's text, not
	 * its index, so changing an entry's text stops older saved values from being preselected.
	 */
	private String[] mArrResidence = new String[] {
			"\u4e00\u4e2a\u4eba\u4f4f\uff0c\u5f88\u65b9\u4fbf",
			"\u548c\u7236\u6bcd\u4f4f",
			"\u548c\u522b\u4eba\u5408\u4f4f\uff0c\u4e0d\u65b9\u4fbf",
			"\u548c\u522b\u4eba\u4f4f\uff0c\u4f46\u627e\u623f\u5b50\u5f88\u65b9\u4fbf" };

	/**
	 * Entry 4 is the same string init uses as the default when the user has no value.
	 */
	private String[] mArrSexy = new String[] { "\u633a\u6027\u611f\u7684,\u4e00\u5b9a\u8ff7\u4f4f\u4f60",
			"\u867d\u7136\u4e0d\u6f02\u4eae,\u4f46\u6709\u9b45\u529b",
			"\u6709\u4eba\u8fd9\u4e48\u8bf4,\u4e0d\u77e5\u9053\u4f60\u89c9\u5f97\u600e\u6837",
			"\u4e00\u822c",
			"\u7b49\u4f60\u6765\u53d1\u73b0",
			"\u4e0d\u77e5\u9053" };

	/**
	 * Entry 2 is the default that init assigns.
	 */
	private String[] mArrSexExperience = new String[] {
			"\u4ece\u6ca1\u7ecf\u9a8c",
			"\u8bd5\u8fc7\u51e0\u6b21",
			"\u7b97\u662f\u8fc7\u6765\u4eba",
			"\u5f88\u6709\u7ecf\u9a8c",
			"\u884c\u5bb6\u91cc\u624b" };

	/**
	 * Entry 2 is the default that init assigns.
	 */
	private String[] mArrIntimacy = new String[] {
			"\u4eba\u751f\u6700\u5feb\u4e50\u7684\u4e8b",
			"\u751f\u6d3b\u4e2d\u6700\u91cd\u8981\u7684\u4e8b\u4e4b\u4e00",
			"\u98df,\u8272\u6027\u4e5f,\u6ca1\u6709\u4e0d\u884c",
			"\u5b81\u7f3a\u52ff\u6ee5",
			"\u559c\u6b22\u624d\u8981",
			"\u53ef\u6709\u53ef\u65e0" };

	/**
	 * Entry 0 is the default that init assigns.
	 */
	private String[] mArrSexLoveRelation = new String[] {
			"\u6709\u7231\u624d\u6709\u6027",
			"\u6709\u6027\u624d\u6709\u7231",
			"\u6027\u548c\u7231\u65e0\u5173" };

	/**
	 * Entry 2 is the default that init assigns; residence above has no default.
	 */
	private String[] mArrIntimacyRelation = new String[] {
			"\u5fc5\u987b\u5a5a\u540e",
			"\u604b\u4eba\u4e4b\u95f4",
			"\u76f8\u4e92\u4e86\u89e3\u7684\u670b\u53cb\uff08\u5bc6\u53cb\uff09",
			"\u611f\u89c9\u597d\u7684\u964c\u751f\u4eba" };

	/**
	 * Checked row of each dialog. -1 means none, which setSingleChoiceItems shows as no row
	 * checked and the OK handlers treat as nothing chosen. Each value changes on every row tap,
	 * before OK is pressed.
	 */
	private int mResidenceId = -1;
	private int mSexyId = -1;
	private int mSexExperienceId = -1;
	private int mIntimacyId = -1;
	private int mSexLoveRelationId = -1;
	private int mIntimacyRelationId = -1;

	/**
	 * Source of the starting values, and the object that gets the new ones after a successful
	 * update. init needs it and its sexInfo to be non-null.
	 */
	private User mUser;

	/**
	 * Working values: shown in the labels, changed by the dialogs and submitted. An empty or null
	 * value is left out of both the request and the write-back.
	 */
	private String mResidence;
	private String mSexy;
	private String mSexExperience;
	private String mIntimacy;
	private String mSexLoveRelation;
	private String mIntimacyRelation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zone_profile_sexes_setting_layout);

		// getViews must run before init, because init writes into the labels it finds.
		getViews();

		init();

		setListeners();
	}

	@Override
	public void getViews() {
		mTvResidence = (TextView) findViewById(R.id.zone_profile_sexes_layout_living);
		mTvSexy = (TextView) findViewById(R.id.zone_profile_sexes_layout_evaluate);
		mTvSexExperience = (TextView) findViewById(R.id.zone_profile_sexes_layout_experience);
		mTvIntimacy = (TextView) findViewById(R.id.zone_profile_sexes_layout_intimacy);
		mTvSexLoveRelation = (TextView) findViewById(R.id.zone_profile_sexes_layout_love_relation);
		mTvIntimacyRelation = (TextView) findViewById(R.id.zone_profile_sexes_layout_intimacy_relation);
	}

	@Override
	public void init() {
		// The title is the two label strings joined with no separator.
		initTitlebar(
				getString(R.string.zone_label_profile_setting_update)
						+ getString(R.string.zone_label_profile_setting_sexes),
				getString(R.string.zone_profile_label_submit));

		// A user passed under extra_user takes priority; otherwise the one held by UserManager is
		// edited.
		mUser = (User) getIntent().getSerializableExtra("extra_user");
		if (mUser == null) {
			mUser = UserManager.getInstance().getUser();
		}

		mResidence = mUser.sexInfo.residence;
		mSexy = mUser.sexInfo.sexy;
		mSexExperience = mUser.sexInfo.sexExperience;
		mIntimacy = mUser.sexInfo.intimacy;
		mSexLoveRelation = mUser.sexInfo.sexLoveRelation;
		mIntimacyRelation = mUser.sexInfo.intimacyRelation;

		// Residence alone gets no default. When it is empty the label keeps its layout text, and
		// mResidence stays empty, so it is neither preselected nor submitted.
		if (!TextUtils.isEmpty(mResidence)) {
			mTvResidence.setText(mResidence);
		}

		// The default equals mArrSexy[4], so the dialog starts with that row checked. Because it
		// is non-empty, it is also submitted even if the user never changes it.
		if (TextUtils.isEmpty(mSexy)) {
			mSexy = "\u7b49\u4f60\u6765\u53d1\u73b0";
		}
		mTvSexy.setText(mSexy);

		// Default equals mArrSexExperience[2].
		if (TextUtils.isEmpty(mSexExperience)) {
			mSexExperience = "\u7b97\u662f\u8fc7\u6765\u4eba";
		}
		mTvSexExperience.setText(mSexExperience);

		// Default equals mArrIntimacy[2].
		if (TextUtils.isEmpty(mIntimacy)) {
			mIntimacy = "\u98df,\u8272\u6027\u4e5f,\u6ca1\u6709\u4e0d\u884c";
		}
		mTvIntimacy.setText(mIntimacy);

		// Default equals mArrSexLoveRelation[0].
		if (TextUtils.isEmpty(mSexLoveRelation)) {
			mSexLoveRelation = "\u6709\u7231\u624d\u6709\u6027";
		}
		mTvSexLoveRelation.setText(mSexLoveRelation);

		// Default equals mArrIntimacyRelation[2].
		if (TextUtils.isEmpty(mIntimacyRelation)) {
			mIntimacyRelation = "\u76f8\u4e92\u4e86\u89e3\u7684\u670b\u53cb\uff08\u5bc6\u53cb\uff09";
		}
		mTvIntimacyRelation.setText(mIntimacyRelation);

	}

	@Override
	public void setListeners() {
		// The activity itself is the listener, so every label tap arrives in onClick below.
		mTvResidence.setOnClickListener(this);
		mTvSexy.setOnClickListener(this);
		mTvSexExperience.setOnClickListener(this);
		mTvIntimacy.setOnClickListener(this);
		mTvSexLoveRelation.setOnClickListener(this);
		mTvIntimacyRelation.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The base class sees each click first. Ids not listed here fall to default and do
		// nothing.
		super.onClick(v);

		int id = v.getId();

		switch (id) {

		case R.id.zone_profile_sexes_layout_living: {
			// showDialog builds a dialog through onCreateDialog only the first time each id is
			// shown and reuses it after that.
			showDialog(DIALOG_SETTING_RESIDENCE);
			break;
		}

		case R.id.zone_profile_sexes_layout_evaluate: {
			showDialog(DIALOG_SETTING_SEXY);
			break;
		}
		case R.id.zone_profile_sexes_layout_experience: {
			showDialog(DIALOG_SETTING_SEX_EXPERIENCE);
			break;
		}

		case R.id.zone_profile_sexes_layout_intimacy: {
			showDialog(DIALOG_SETTING_INTIMACY);
			break;
		}

		case R.id.zone_profile_sexes_layout_love_relation: {
			showDialog(DIALOG_SETTING_SEX_LOVE_RELATION);
			break;
		}

		case R.id.zone_profile_sexes_layout_intimacy_relation: {
			showDialog(DIALOG_SETTING_INTIMACY_RELATION);
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onClickRightButton() {
		// Disabled before sending so repeated taps cannot start a second request. onTaskFinished
		// turns it back on after a null response or a non-200 status.
		disableTitlebarRightButton();
		doUserUpdateBasicInfoTask();
	}

	private void doUserUpdateBasicInfoTask() {

		// A new task for each submit, carrying only the non-empty fields. With the defaults from
		// init and dialogs that only assign array entries, residence is the only field that can be
		// missing.
		UsersUpdateSexesInfoTask task = new UsersUpdateSexesInfoTask();

		if (!TextUtils.isEmpty(mResidence)) {
			task.setResidence(mResidence);
		}
		if (!TextUtils.isEmpty(mSexy)) {
			task.setSexy(mSexy);
		}
		if (!TextUtils.isEmpty(mSexExperience)) {
			task.setSexExperience(mSexExperience);
		}
		if (!TextUtils.isEmpty(mIntimacy)) {
			task.setIntimacy(mIntimacy);
		}
		if (!TextUtils.isEmpty(mSexLoveRelation)) {
			task.setSexLoveRelation(mSexLoveRelation);
		}

		if (!TextUtils.isEmpty(mIntimacyRelation)) {
			task.setIntimacyRelation(mIntimacyRelation);
		}

		// The activity passes itself along with the task; onTaskFinished casts the object it gets
		// to BaseTask to read the response.
		executeTask(task, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an id not handled below, and that null is what the method returns.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_SETTING_RESIDENCE: {
			// Preselects the row whose text equals the current value. This runs only when the
			// dialog is first built. If no entry matches, mResidenceId keeps its earlier value, -1
			// at first, and no row is checked.
			if (!TextUtils.isEmpty(mResidence)) {
				for (int i = 0; i < mArrResidence.length; i++) {
					if (mArrResidence[i].equals(mResidence)) {
						mResidenceId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrResidence, mResidenceId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Records the tap at once; the field and label change only when OK is
							// pressed.
							mResidenceId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// nothing chosen yet
							if (mResidenceId < 0) {
								return;
							}
							// Example: tapping the third row sets mResidenceId to 2, and OK then
							// stores mArrResidence[2] in both the field and the label.
							mResidence = mArrResidence[mResidenceId];
							mTvResidence.setText(mResidence);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancel leaves the field and label as they were, while the index
							// still holds the last tapped row.
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_SETTING_SEXY: {
			// Same lookup as for residence. The default from init matches entry 4, so that row
			// starts checked on first display.
			if (!TextUtils.isEmpty(mSexy)) {
				for (int i = 0; i < mArrSexy.length; i++) {
					if (mArrSexy[i].equals(mSexy)) {
						mSexyId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrSexy, mSexyId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mSexyId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mSexyId < 0) {
								return;
							}
							// Indexing is safe because which always comes from this same array's
							// rows.
							mSexy = mArrSexy[mSexyId];
							mTvSexy.setText(mSexy);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_SETTING_SEX_EXPERIENCE: {
			// Same lookup; the default from init matches row 2.
			if (!TextUtils.isEmpty(mSexExperience)) {
				for (int i = 0; i < mArrSexExperience.length; i++) {
					if (mArrSexExperience[i].equals(mSexExperience)) {
						mSexExperienceId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrSexExperience, mSexExperienceId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mSexExperienceId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mSexExperienceId < 0) {
								return;
							}
							mSexExperience = mArrSexExperience[mSexExperienceId];
							mTvSexExperience.setText(mSexExperience);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_SETTING_INTIMACY: {
			// Same lookup; the default from init matches row 2.
			if (!TextUtils.isEmpty(mIntimacy)) {
				for (int i = 0; i < mArrIntimacy.length; i++) {
					if (mArrIntimacy[i].equals(mIntimacy)) {
						mIntimacyId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrIntimacy, mIntimacyId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mIntimacyId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mIntimacyId < 0) {
								return;
							}
							mIntimacy = mArrIntimacy[mIntimacyId];
							mTvIntimacy.setText(mIntimacy);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_SETTING_SEX_LOVE_RELATION: {
			// Same lookup; the default from init matches row 0.
			if (!TextUtils.isEmpty(mSexLoveRelation)) {
				for (int i = 0; i < mArrSexLoveRelation.length; i++) {
					if (mArrSexLoveRelation[i].equals(mSexLoveRelation)) {
						mSexLoveRelationId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrSexLoveRelation,
					mSexLoveRelationId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mSexLoveRelationId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mSexLoveRelationId < 0) {
								return;
							}
							mSexLoveRelation = mArrSexLoveRelation[mSexLoveRelationId];
							mTvSexLoveRelation.setText(mSexLoveRelation);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_SETTING_INTIMACY_RELATION: {
			// Same lookup; the default from init matches row 2.
			if (!TextUtils.isEmpty(mIntimacyRelation)) {
				for (int i = 0; i < mArrIntimacyRelation.length; i++) {
					if (mArrIntimacyRelation[i].equals(mIntimacyRelation)) {
						mIntimacyRelationId = i;
						break;
					}
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sdk_profile_label_purpose_hint));
			builder.setSingleChoiceItems(mArrIntimacyRelation,
					mIntimacyRelationId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mIntimacyRelationId = which;
						}
					});
			builder.setPositiveButton(R.string.sdk_comment_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mIntimacyRelationId < 0) {
								return;
							}
							mIntimacyRelation = mArrIntimacyRelation[mIntimacyRelationId];
							mTvIntimacyRelation.setText(mIntimacyRelation);
						}
					});
			builder.setNegativeButton(R.string.sdk_comment_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}

		default:
			break;
		}

		return dialog;
	}

	@Override
	public void onTaskFinished(Object object) {

		// A null response shows no toast. Unless the update succeeds, the activity stays open and
		// the right button is enabled again for another try.
		BaseTask task = (BaseTask) object;
		Response resp = task.getResponse();

		if (resp != null) {

			// Only task id 11 is handled here.
			switch (task.getTaskId()) {

			case 11: {
				// Only exactly 200 counts as success. Any other status shows the failure toast and
				// keeps the screen open, ready to submit again.
				if (resp.getStatusCode() == 200) {
					showToast(getString(R.string.update_success));
					// Copies back only the non-empty values that were sent, so an empty residence
					// never overwrites what the user already had.
					if (!TextUtils.isEmpty(mResidence)) {
						mUser.sexInfo.residence = mResidence;
					}
					if (!TextUtils.isEmpty(mSexy)) {
						mUser.sexInfo.sexy = mSexy;
					}
					if (!TextUtils.isEmpty(mSexExperience)) {
						mUser.sexInfo.sexExperience = mSexExperience;
					}
					if (!TextUtils.isEmpty(mIntimacy)) {
						mUser.sexInfo.intimacy = mIntimacy;
					}
					if (!TextUtils.isEmpty(mSexLoveRelation)) {
						mUser.sexInfo.sexLoveRelation = mSexLoveRelation;
					}
					if (!TextUtils.isEmpty(mIntimacyRelation)) {
						mUser.sexInfo.intimacyRelation = mIntimacyRelation;
					}
					// Puts the updated user into UserManager even when it came from the intent
					// extra, then finish closes the screen.
					UserManager.getInstance().setUser(mUser);
					finish();
				} else {
					showToast(getString(R.string.update_failure));
					enableTitlebarRightButton();
				}
				break;
			}

			default:
				break;
			}
		} else {
			enableTitlebarRightButton();
		}
	}
}

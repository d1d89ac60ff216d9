package com.zalverel.app.module.main.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.zalverel.app.module.main.model.AppVersion;

/**
 * First form of the update offer: it shows the new version's change log. Its area issue
 * completes it.
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void showNoticeDialog(AppVersion version) {
		new AlertDialog.Builder(mContext).setTitle(version.getRevision())
				.setMessage(version.getChangeLogs()).show();
	}

}

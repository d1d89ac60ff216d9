package com.zalverel.app.framework.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalverel.app.FansbookApp;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows of FansbookProvider's tables as arrays of column values, for MessageManager and
 * NotificationManager, and for the models read from the server's replies.
 */
public final class ProviderRows {

	private ProviderRows() {
	}

	/**
	 * The values of the given columns in a server reply; a missing or null field is null.
	 */
	public static String[] fromJson(String[] columns, JSONObject json) {
		String[] values = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = json.isNull(columns[i]) ? null : json.optString(columns[i]);
		}
		return values;
	}

	static ContentValues toValues(String[] columns, String[] data) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], data[i]);
		}
		return values;
	}

	/**
	 * The values of the given columns of each matching row, in sortOrder.
	 */
	static ArrayList<String[]> query(Uri uri, String[] columns, String selection, String[] args,
			String sortOrder) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		Cursor cursor = FansbookApp.getContext().getContentResolver().query(uri, columns,
				selection, args, sortOrder);
		try {
			while (cursor.moveToNext()) {
				String[] values = new String[columns.length];
				for (int i = 0; i < values.length; i++) {
					values[i] = cursor.getString(i);
				}
				rows.add(values);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

}

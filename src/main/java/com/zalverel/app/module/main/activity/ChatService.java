package com.zalverel.app.module.main.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * First form of the background chat service: it only runs. Its area issue completes it.
 */
public class ChatService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

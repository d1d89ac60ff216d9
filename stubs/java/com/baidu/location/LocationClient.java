/*
 * Stand-in for the Baidu location SDK (a device service that cannot be had here): start() reports,
 * on the main thread, the position that Android's LocationManager last knew, or nothing when it
 * knows none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private LocationClientOption option;
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
		final Location last = lastKnownLocation();
		if (last != null && listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
				}
			});
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no permission for this provider: it knows nothing to report
			}
		}
		return best;
	}

}

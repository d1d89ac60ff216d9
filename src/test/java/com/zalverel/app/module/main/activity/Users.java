package com.zalverel.app.module.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalverel.app.Backend;

import org.robolectric.RuntimeEnvironment;

import stubs.server.FansbookServer;

/**
 * Test support for the main screens: a signed-in user on a device that locates through the
 * network, as the Baidu stand-in does (Robolectric refuses the GpsStatus listener that GpsTask adds
 * for the GPS provider).
 */
final class Users {

	private Users() {
	}

	/** Creates a user, signs in as the user and returns the user's id. */
	static String signIn(FansbookServer server, String name, String gender) {
		String email = Backend.email(name);
		String id = server.addUser(email, Backend.PASSWORD, name, gender);
		Backend.signIn(email);
		return id;
	}

	/** The GPS provider off, the network one on, knowing the given position. */
	static void locateByNetwork(double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}
}

package com.zalverel.app.module.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalverel.app.Backend;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;
import com.zalverel.app.module.zone.task.UsersUpdateAvatarTask;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Test support for the main screens: a signed-in user on a device that locates through the
 * network, as the Baidu stand-in does (Robolectric refuses the GpsStatus listener that GpsTask adds
 * for the GPS provider).
 */
final class Users {

	private Users() {
	}

	/**
	 * Uploads a picture as the signed-in user's photo, makes it the avatar and signs in again so
	 * that the stored user has it.
	 */
	static void giveAvatar(String email) throws Exception {
		PhotosUploadTask upload = new PhotosUploadTask();
		upload.setFilePath(new File("src/main/res/drawable/def_head.png").getAbsolutePath());
		upload.run();
		UsersUpdateAvatarTask avatar = new UsersUpdateAvatarTask();
		avatar.setPhotoId(upload.getResponse().asJsonObject().getInt("photo_id"));
		avatar.run();
		if (avatar.getResponse().getStatusCode() != 200) {
			throw new AssertionError("avatar refused: " + avatar.getResponse());
		}
		Backend.signIn(email);
	}

	/** The network provider the best one (GPS off), knowing the given position. */
	static void locateByNetwork(double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}
}

package com.zalverel.app.module.zone.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zalverel.app.Backend;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import stubs.server.FansbookServer;

/**
 * Test support for the zone screens: accounts and real image files, as a camera or crop app
 * would write them.
 */
final class ZoneData {

	private ZoneData() {
	}

	/** A new account on the server; returns its e-mail (sign in with Backend.signIn). */
	static String account(FansbookServer server, String name, String gender) {
		String email = Backend.email(name);
		server.addUser(email, Backend.PASSWORD, name, gender);
		return email;
	}

	/** A small JPEG at the given path. */
	static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, (x * 4) << 16 | (y * 6) << 8 | 0x80);
			}
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Uploads a photo to the signed-in user's album. */
	static void uploadPhoto() throws IOException {
		File file = jpeg(File.createTempFile("album", ".jpg"));
		PhotosUploadTask task = new PhotosUploadTask();
		task.setFilePath(file.getPath());
		task.run();
		if (task.getResponse().getStatusCode() != 200) {
			throw new AssertionError("upload refused: " + task.getResponse());
		}
	}

	/**
	 * Installs the device's media scanner, which Android asks when a camera is handed a file to
	 * write: a scanned file keeps its file URI.
	 */
	static void mediaScanner() {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	public static class MediaScanner extends ContentProvider {

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

	}

}

/*
 * Checks both ways the publish screen gets an image before uploading it as a photo. Opened with a
 * status type through Utility.showPublishStatusActivity, it asks for gallery content. Opened with
 * no type, it starts the camera and then a crop step, and uploads the cropped bitmap. Each test
 * feeds fake results back to the screen, then assertUploaded waits for it to finish and checks the
 * toast, the result code and the server's photo count.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.Utility;
import com.zalverel.app.module.zone.task.CountsPhotosTask;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishStatusActivityTest {

	/**
	 * Each test starts with a fresh stub server and a newly signed-in account, and
	 * ZoneData.mediaScanner runs before any activity is built.
	 */
	@Before
	public void signIn() throws Exception {
		Backend.signIn(ZoneData.account(Backend.start(), "uploader", "f"));
		ZoneData.mediaScanner();
	}

	/**
	 * A photo count of exactly 1 shows the single upload reached the server. Result code 4 is the
	 * same code ZoneActivityTest feeds back to the zone for an upload.
	 */
	private static void assertUploaded(final PublishStatusActivity activity) throws Exception {
		Backend.waitUntil(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
		assertEquals(4, shadowOf(activity).getResultCode());
		CountsPhotosTask counts = new CountsPhotosTask();
		counts.setUserId(UserManager.getInstance().getUser().getId());
		counts.run();
		assertEquals(1, counts.getResponse().asJsonObject().getInt("photos"));
	}

	@Test
	public void theUploadHelperPicksAnImageFromTheGalleryAndUploadsIt() throws Exception {
		// As the main screen's upload button opens it.
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper is called with 6 from a plain host activity, and the intent it starts is used
		// to build the screen, so whatever extras the helper sets reach it.
		Utility.showPublishStatusActivity(main, 6);
		Intent intent = shadowOf(main).getNextStartedActivity();
		PublishStatusActivity activity = Robolectric.buildActivity(PublishStatusActivity.class, intent).setup().get();

		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = ZoneData.jpeg(File.createTempFile("picked", ".jpg"));
		// The picked JPEG comes back as a file URI in the result data, the way a gallery app
		// returns its choice.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertUploaded(activity);
	}

	@Test
	public void withoutATypeTheCameraPhotoIsCroppedAndUploaded() throws Exception {
		PublishStatusActivity activity = Robolectric.buildActivity(PublishStatusActivity.class).setup().get();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file. The test writes a JPEG there and returns
		// RESULT_OK with null data, so the screen has to read the photo from that file.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ZoneData.jpeg(new File(shot.getPath()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cut = ZoneData.jpeg(File.createTempFile("cut", ".jpg"));
		// The crop result carries a Bitmap in the data extra, decoded from a second JPEG written
		// by ZoneData.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(cut.getPath())));
		assertUploaded(activity);
	}

}

/*
 * Test walks the avatar flow. The camera button starts an image capture; the test writes a JPEG to
 * the capture's output file and returns OK. The activity then starts the crop action on that
 * photo; the test writes the cut file and returns a bitmap. The right title button uploads the
 * result. Finally the test checks the toast, result code 4 with the same user, and a non-empty
 * avatar on the server.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.UserManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarCutActivityTest {

	@Test
	public void aCameraPhotoIsCroppedUploadedAndSetAsTheAvatar() throws Exception {
		FansbookServer server = Backend.start();
		Backend.signIn(ZoneData.account(server, "avatar", "m"));
		String userId = UserManager.getInstance().getUser().getId();
		ZoneData.mediaScanner();
		final AvatarCutActivity activity = Robolectric.buildActivity(AvatarCutActivity.class).setup().get();

		// The camera writes its photo to the file it is given.
		activity.findViewById(R.id.zone_avatar_camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera result carries no data, so the photo reaches the activity only through the
		// file named in EXTRA_OUTPUT, written here before the result is delivered.
		ZoneData.jpeg(new File(shot.getPath()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		// The crop app is handed that photo and writes the square it cuts.
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent's data is the camera's output URI, so the crop works on the photo just
		// written.
		assertEquals(shot, crop.getData());
		File cut = ZoneData.jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Bitmap preview = BitmapFactory.decodeFile(cut.getPath());
		// The crop result carries a preview bitmap under "data", decoded from the cut file.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", preview));

		activity.findViewById(R.id.sdk_title_bar_btn_right).performClick();
		Backend.waitUntil(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		// Result code 4 comes with the updated user under extra_user, which must be the signed-in
		// user.
		assertEquals(4, shadowOf(activity).getResultCode());
		User returned = (User) shadowOf(activity).getResultIntent().getSerializableExtra("extra_user");
		assertEquals(userId, returned.getId());
		UsersShowTask show = new UsersShowTask();
		show.run();
		assertFalse(show.getResponse().asJsonObject().getJSONObject("basic_info").getString("avatar").isEmpty());
	}

}

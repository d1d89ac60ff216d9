/*
 * Tests for the album viewer. Each test starts from the signed-in user's own album of three
 * uploaded photos, opened with no extras and waited on until the title reads "1/3". One test
 * checks the album cache, the page counter in the title and setting the last photo as the avatar.
 * The other deletes the shown photo and checks that the activity closes with result 10 and the
 * server count drops to two.
 */
package com.zalverel.app.module.zone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zalverel.app.Backend;
import com.zalverel.app.R;
import com.zalverel.app.core.cache.CacheManager;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.utils.PreferenceUtil;
import com.zalverel.app.framework.view.PagedView;
import com.zalverel.app.module.zone.model.Photo;
import com.zalverel.app.module.zone.task.CountsPhotosTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

	private String userId;
	private AlbumDetailActivity activity;
	private TextView title;

	@Before
	public void openOwnAlbumOfThreePhotos() throws Exception {
		FansbookServer server = Backend.start();
		Backend.signIn(ZoneData.account(server, "album", "f"));
		// The user id keys the album cache read in the first test and the photo count queried in
		// the second.
		userId = UserManager.getInstance().getUser().getId();
		ZoneData.uploadPhoto();
		ZoneData.uploadPhoto();
		ZoneData.uploadPhoto();
		// As the side menu opens it: no extras, the signed-in user's album.
		activity = Robolectric.buildActivity(AlbumDetailActivity.class).setup().get();
		title = (TextView) activity.findViewById(R.id.sdk_title_bar_tv_title);
		// The title shows current page and total, so "1/3" means the three photos are loaded.
		Backend.waitUntil(() -> "1/3".equals(title.getText().toString()));
	}

	private void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void pagesAreCachedAndCountedAndThePhotoBecomesTheAvatar() throws Exception {
		Photo[] cached = CacheManager.getInstance().getAlbums(userId);
		assertEquals(3, cached.length);
		// Checking that the last slot is filled shows the cache holds all three photos, not just
		// the first.
		assertNotNull(cached[2]);

		PagedView pager = (PagedView) activity.findViewById(R.id.offical_album_detail_layout_gallery_pagedview);
		pager.scrollToPage(2);
		assertEquals("3/3", title.getText().toString());
		// One past the last page is ignored.
		activity.onPageChanged(pager, 2, 3);
		assertEquals("3/3", title.getText().toString());

		// The avatar button asks for confirmation first; confirm presses the positive button of
		// the latest alert dialog.
		activity.findViewById(R.id.iv_album_avatar).performClick();
		confirm();
		Backend.waitUntil(() -> activity.getString(R.string.message_update_avatar_success)
				.equals(ShadowToast.getTextOfLatestToast()));
		// The chosen photo's URL is also stored locally under user_avatar.
		assertEquals(cached[2].getUrl(), PreferenceUtil.getInstance().getString("user_avatar"));
		UsersShowTask show = new UsersShowTask();
		show.run();
		String avatar = show.getResponse().asJsonObject().getJSONObject("basic_info").getString("avatar");
		// The regex strips everything up to the last slash, so only file names are compared and
		// host or path may differ.
		assertEquals(cached[2].getUrl().replaceAll(".*/", ""), avatar.replaceAll(".*/", ""));
	}

	@Test
	public void deletingThePhotoClosesTheAlbumWhenTheServerHasDeletedIt() throws Exception {
		activity.findViewById(R.id.iv_album_zone).performClick();
		confirm();
		Backend.waitUntil(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.delete_photo_success), ShadowToast.getTextOfLatestToast());
		// Result code 10 is what the activity sets after the server confirmed the delete.
		assertEquals(10, shadowOf(activity).getResultCode());
		CountsPhotosTask counts = new CountsPhotosTask();
		counts.setUserId(userId);
		counts.run();
		// Three uploads minus the deleted one leave 2.
		assertEquals(2, counts.getResponse().asJsonObject().getInt("photos"));
	}

}

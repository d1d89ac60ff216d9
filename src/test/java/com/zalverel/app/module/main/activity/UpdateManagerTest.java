/*
 * Tests the version check made when MainPathActivity starts. The test server publishes a version
 * with its change log. A newer version brings an alert whose positive button downloads the package
 * and starts an installer VIEW intent on the file. An equal version brings no alert. tearDown
 * clears the published version with nulls so that later tests get no offer.
 */
package com.zalverel.app.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.EmbeddedActivities;
import com.zalverel.app.R;
import com.zalverel.app.framework.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
		EmbeddedActivities.enable();
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
		// Settling first lets any pending version request finish before the published version is
		// cleared.
		mServer.publishAppVersion(null, null);
	}

	@Test
	public void aNewerVersionIsOfferedWithItsChangeLogAndNowDownloadsAndInstallsIt() throws Exception {
		mServer.publishAppVersion("1.2", "修复了聊天的问题");
		final MainPathActivity activity = Robolectric.buildActivity(MainPathActivity.class).setup().get();
		// The check runs in the background, so the test waits for the dialog to appear.
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了聊天的问题", shadowOf(offer).getMessage().toString());
		assertEquals(activity.getString(R.string.new_version_app), shadowOf(offer).getTitle().toString());

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs in the background; peeking waits without taking the intent off the
		// queue.
		Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file holds exactly what the server serves for version 1.2.
		File apk = new File(install.getData().getPath());
		assertEquals("fansbook 1.2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void theSameVersionIsNotOffered() throws Exception {
		// "1.0" is published as the version already installed.
		mServer.publishAppVersion("1.0", "首个版本");
		Users.locateByNetwork(31.23, 121.47);
		// The signed-in user and the location let the later channel request run, which is what the
		// wait below depends on.
		Backend.signIn(mServer, "same", "f");
		Robolectric.buildActivity(MainPathActivity.class).setup();
		// the channel count is asked for after the version, on the same queue
		Backend.waitUntil(() -> PreferenceUtil.getInstance().getString("VIP_PHOTO_CHANNEL_NEW") != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

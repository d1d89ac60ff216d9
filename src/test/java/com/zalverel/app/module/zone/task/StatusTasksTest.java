package com.zalverel.app.module.zone.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalverel.app.Backend;
import com.zalverel.app.framework.api.statuses.Status;
import com.zalverel.app.framework.net.Response;
import com.zalverel.app.framework.oauth.OAuth2AccessToken;
import com.zalverel.app.framework.provider.UserManager;
import com.zalverel.app.framework.task.BaseTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.FansbookServer;

/**
 * Publishing a status, with or without a photo, and sharing it to Sina Weibo, Tencent Weibo and
 * RenRen through the tasks' public calls, against the stand-in routes.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusTasksTest {

	private FansbookServer server;
	private String photo;

	@Before
	public void signIn() throws Exception {
		server = Backend.start();
		String email = Backend.email("poster");
		server.addUser(email, Backend.PASSWORD, "poster", "m");
		Backend.signIn(email);
		// The image is all black, since a new BufferedImage starts with every pixel zero; only a
		// readable JPEG file is needed.
		File file = File.createTempFile("status", ".jpg");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", file);
		photo = file.getPath();
	}

	/**
	 * run() is called directly, so the request finishes on the test thread before the response is
	 * read; the response text is the failure message if the status is not 200.
	 */
	private static JSONObject ok(BaseTask task) {
		task.run();
		Response resp = task.getResponse();
		assertEquals(resp.toString(), 200, resp.getStatusCode());
		return resp.asJsonObject();
	}

	/** The values in the fragment of the redirect that a provider's authorize page answers. */
	private HashMap<String, String> authorize(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getUrl() + path
				+ "?redirect_uri=http%3A%2F%2Flocalhost%2Fdone").openConnection();
		// Redirects are not followed, so the 302 itself and its Location header can be read.
		conn.setInstanceFollowRedirects(false);
		assertEquals(302, conn.getResponseCode());
		String fragment = conn.getHeaderField("Location").replaceAll(".*#", "");
		HashMap<String, String> values = new HashMap<String, String>();
		for (String pair : fragment.split("&")) {
			// The limit of 2 keeps any '=' after the first one inside the value.
			String[] kv = pair.split("=", 2);
			values.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
		}
		return values;
	}

	/**
	 * The value is set on the object UserManager hands out, and the share tasks that follow send
	 * it.
	 */
	private static void use(OAuth2AccessToken token, String value) {
		token.setAccessToken(value);
	}

	@Test
	public void statusesArePublishedWithAndWithoutAPhotoAndShownInTheTimeline() throws Exception {
		StatusesUpdateTask update = new StatusesUpdateTask();
		update.setText("周末去看海");
		ok(update);
		StatusesUploadTask upload = new StatusesUploadTask();
		upload.setText("海边的照片");
		upload.setImagePath(photo);
		Status uploaded = new Status(ok(upload));
		// A published photo status carries a positive numeric source id and a non-empty source
		// URL.
		assertTrue(Integer.parseInt(uploaded.getSourceId()) > 0);
		assertFalse(uploaded.getSourceUrl().isEmpty());

		StatusesUserTimelineTask timeline = new StatusesUserTimelineTask();
		timeline.setUserId(UserManager.getInstance().getUser().getId());
		ArrayList<Status> statuses = Status.constructStatuses(ok(timeline));
		// The timeline lists the newest first, so the photo status posted second is at index 0.
		assertEquals(2, statuses.size());
		assertEquals("海边的照片", statuses.get(0).getText());
		assertEquals("周末去看海", statuses.get(1).getText());

		// The same task is run again with the photo filter; only the upload had a photo, so one
		// status is left.
		timeline.setType(StatusesUserTimelineTask.TYPE_PHOTO);
		statuses = Status.constructStatuses(ok(timeline));
		assertEquals(1, statuses.size());
		assertEquals(uploaded.getSourceId(), statuses.get(0).getSourceId());
	}

	@Test
	public void aStatusIsSharedToSinaTencentAndRenRenWithTheirTokens() throws Exception {
		use(UserManager.getInstance().getSinaToken(), authorize("/oauth2/authorize").get("access_token"));
		SinaStatusesUpdateTask sina = new SinaStatusesUpdateTask();
		sina.setText("分享一下");
		assertEquals("分享一下", ok(sina).getString("text"));
		SinaStatusesUploadTask sinaPhoto = new SinaStatusesUploadTask();
		sinaPhoto.setText("分享照片");
		sinaPhoto.setFilePath(photo);
		assertFalse(ok(sinaPhoto).getString("original_pic").isEmpty());

		// The whole map is kept because the Tencent update also needs the openid from the same
		// redirect.
		HashMap<String, String> qq = authorize("/cgi-bin/oauth2/authorize");
		use(UserManager.getInstance().getQQToken(), qq.get("access_token"));
		QQStatusesUpdateTask tencent = new QQStatusesUpdateTask();
		tencent.setUid(qq.get("openid"));
		tencent.setContent("分享一下");
		// Tencent reports success as ret 0, whereas RenRen reports it as result 1.
		assertEquals(0, ok(tencent).getInt("ret"));
		QQStatusesUploadTask tencentPhoto = new QQStatusesUploadTask();
		tencentPhoto.setContent("分享照片");
		tencentPhoto.setFilePath(photo);
		assertEquals(0, ok(tencentPhoto).getInt("ret"));

		use(UserManager.getInstance().getRenRenToken(), authorize("/oauth/authorize").get("access_token"));
		RenRenStatusesUpdateTask renren = new RenRenStatusesUpdateTask();
		renren.setContent("分享一下");
		assertEquals(1, ok(renren).getInt("result"));
		RenRenStatusesUploadTask renrenPhoto = new RenRenStatusesUploadTask();
		renrenPhoto.setContent("分享照片");
		renrenPhoto.setFilePath(photo);
		assertEquals("分享照片", ok(renrenPhoto).getString("caption"));
	}

	@Test
	public void aPhotoThatCannotBeFetchedSendsNothing() throws Exception {
		// This URL names an image the server does not hold, so the task has no photo data to
		// fetch.
		String missing = server.getUrl() + "/images/middle/none.png";
		StatusesUploadTask upload = new StatusesUploadTask();
		upload.setText("没有照片");
		upload.setImagePath(missing);
		upload.run();
		// -1: no reply, as nothing was posted.
		assertEquals(-1, upload.getResponse().getStatusCode());
		QQStatusesUploadTask tencentPhoto = new QQStatusesUploadTask();
		tencentPhoto.setContent("没有照片");
		tencentPhoto.setFilePath(missing);
		tencentPhoto.run();
		assertEquals(-1, tencentPhoto.getResponse().getStatusCode());

		StatusesUserTimelineTask timeline = new StatusesUserTimelineTask();
		timeline.setUserId(UserManager.getInstance().getUser().getId());
		// An empty timeline shows that neither failed upload created a status on the Fansbook
		// side.
		assertEquals(0, Status.constructStatuses(ok(timeline)).size());
	}

}

/*
 * Tests for the HTTP helper. The first checks that the API_PROPERTY setting moves a request to
 * another scheme, host and port while keeping its path and query. The second checks, through the
 * real API tasks against the Backend server, that a form name with CJK text and "&" comes back
 * unchanged and that an uploaded file is served back byte for byte. The first test clears and
 * replaces the system property, so Backend.start runs after each test.
 */
package com.zalverel.app.framework.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalverel.app.Backend;
import com.zalverel.app.framework.api.photos.PhotosUploadTask;
import com.zalverel.app.framework.api.users.UsersShowTask;
import com.zalverel.app.framework.api.users.UsersUpdateTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {

	@After
	public void settingBack() throws Exception {
		Backend.start();
	}

	@Test
	public void theSettingReplacesSchemeHostAndPortOnly() {
		HttpClientHelper http = HttpClientHelper.getInstance();
		// With no setting, init must leave URLs exactly as given.
		System.clearProperty(HttpClientHelper.API_PROPERTY);
		http.init();
		assertEquals("https://api.weibo.com/2/users/show.json?uid=1",
				http.rewrite("https://api.weibo.com/2/users/show.json?uid=1"));
		System.setProperty(HttpClientHelper.API_PROPERTY, "http://127.0.0.1:9");
		http.init();
		assertEquals("http://127.0.0.1:9/2/users/show.json?uid=1",
				http.rewrite("https://api.weibo.com/2/users/show.json?uid=1"));
		assertEquals(-1, http.get("http://api.service.example/users/show.json",
				new HashMap<String, String>()).getStatusCode());
	}

	@Test
	public void sendsFormsInUtf8AndMultipartFiles() throws Exception {
		FansbookServer server = Backend.start();
		String email = Backend.email("form");
		server.addUser(email, Backend.PASSWORD, "form", "m");
		Backend.signIn(email);

		UsersUpdateTask update = new UsersUpdateTask();
		// The name holds non-ASCII text and "&". It can survive the trip only if the form body is
		// UTF-8 and its separators are escaped.
		update.setName("小明 & co");
		update.run();
		UsersShowTask show = new UsersShowTask();
		show.run();
		assertEquals("小明 & co", show.getResponse().asJsonObject().getJSONObject("basic_info").getString("name"));

		byte[] image = new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5 };
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(image);
		out.close();
		PhotosUploadTask upload = new PhotosUploadTask();
		upload.setFilePath(file.getPath());
		// The nine bytes are sent as a multipart file from a temporary .jpg.
		upload.run();
		assertEquals(200, upload.getResponse().getStatusCode());
		String url = upload.getResponse().asJsonObject().getString("image_url");
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		// read returns -1 at the end of the stream, which ends the loop. The served copy must
		// match the nine bytes exactly, with nothing added or re-encoded.
		for (int n; (n = in.read(buffer)) > 0;) {
			served.write(buffer, 0, n);
		}
		assertArrayEquals(image, served.toByteArray());
	}

}

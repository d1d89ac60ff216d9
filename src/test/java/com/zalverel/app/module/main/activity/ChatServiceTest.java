/*
 * Tests ChatService: fetching new messages, storing them in MessageManager, posting a system
 * notification and polling again later. It also tests how the main screen stops and restarts the
 * service, and that a guest's service stops itself. Messages are sent as a second account through
 * send() or the wink task. The test then signs back in as the receiver, so that the service
 * fetches for that account. Each test starts the server in setUp, and tearDown settles background
 * work so that nothing carries into the next test.
 */
package com.zalverel.app.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalverel.app.Backend;
import com.zalverel.app.BackgroundWork;
import com.zalverel.app.EmbeddedActivities;
import com.zalverel.app.framework.provider.MessageManager;
import com.zalverel.app.module.chatting.MessagesSendTextTask;
import com.zalverel.app.module.zone.task.MessagesSendWinkTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import stubs.server.FansbookServer;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

	private FansbookServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		BackgroundWork.settle();
	}

	@Test
	public void itFetchesStoresAndAnnouncesNewMessagesAndAsksAgainLater() throws Exception {
		String email = Backend.email("away");
		String id = mServer.addUser(email, Backend.PASSWORD, "away", "m");
		// The returned email lets the test sign back in as the writer later; until then, send()
		// goes out as this account.
		String writer = Backend.signIn(mServer, "writer", "f");
		send(id, "在吗");
		Backend.signIn(email);

		// Flags 0 and start id 1; onCreate and onStartCommand run here, and the service's fetch
		// runs in the background.
		Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
		Backend.waitUntil(() -> MessageManager.getInstance().checkoutUnreadCount() == 1);
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		Backend.waitUntil(() -> notifications.size() == 1);
		Notification shown = notifications.getAllNotifications().get(0);
		// The notification text is the sender's name, a colon and a space, then the message text.
		assertEquals("writer: 在吗", shadowOf(shown).getContentText().toString());

		// The wink must be sent as the writer, then the receiver is signed in again so the next
		// fetch is made for the receiver.
		Backend.signIn(writer);
		MessagesSendWinkTask wink = new MessagesSendWinkTask();
		wink.setReceiverId(id);
		wink.run();
		Backend.signIn(email);
		// Advancing the main looper's clock by a minute runs the service's next scheduled fetch;
		// without it, the wink would never be fetched and the count would stay at 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Backend.waitUntil(() -> MessageManager.getInstance().checkoutUnreadCount() == 2);
		// The notification at index 0 now carries the wink text built from the sender's name.
		assertEquals("writer碰了你一下", shadowOf(notifications.getAllNotifications().get(0))
				.getContentText().toString());
	}

	@Test
	public void theMainScreenOfAUserStopsItOnStartAndStartsItWhenGone() throws Exception {
		// MainPathActivity needs embedded activities and a network location to get through setup.
		EmbeddedActivities.enable();
		Users.locateByNetwork(31.23, 121.47);
		Backend.signIn(mServer, "leaving", "f");
		ActivityController<MainPathActivity> screen = Robolectric.buildActivity(MainPathActivity.class).setup();
		// Starting the main screen stops ChatService, so the first stopped service recorded is
		// ChatService.
		assertEquals(ChatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		screen.pause().stop().destroy();
		boolean started = false;
		Intent service;
		// Other services may also be started when the screen goes, so the whole started queue is
		// drained and any ChatService intent counts.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			started |= ChatService.class.getName().equals(service.getComponent().getClassName());
		}
		assertTrue(started);
	}

	@Test
	public void aGuestHasNoChatToKeep() throws Exception {
		// No one is signed in, so the service has no account to poll for.
		ChatService service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1).get();
		// Idling runs whatever the service posted to the main looper, which is where it stops
		// itself.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Sends as whoever is signed in at the time of the call, so callers switch accounts first.
	 */
	private static void send(String to, String text) {
		MessagesSendTextTask task = new MessagesSendTextTask();
		task.setReceiverId(to);
		task.setText(text);
		task.run();
	}
}

/*
 * Tests push handling. Intents of the kind the push service sends are broadcast to the app, and
 * the services its receiver starts are run through Phone.runServices. The tests then check
 * registration with NewsServer, the posted notification and its wake lock, and the story screen
 * the notification opens. They also cover unregistration and stories whose image or content is
 * missing or broken.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A push message carries the story under the price extra; its date 12-05-2026 is expected on
	 * screen as Dec 05, 2026.
	 */
	private static final String STORY = "{\"news_heading\":\"Cyclone warning for the coast\",\"news_date\":\"12-05-2026\","
			+ "\"news_image\":\"blue.png\",\"news_description\":\"<p>Boats are told to stay ashore.</p>\"}";
	private Application app;

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
		// The default notification sound gets a 500 ms media entry next, so a MediaPlayer the app
		// creates for that sound can prepare and play.
		app = RuntimeEnvironment.getApplication();
		// the phone's notification sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Google's push service sends an intent to the app; the phone runs each service it starts. */
	private void push(Intent intent) {
		// Setting the package limits the broadcast to this app's receivers.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		// The receiver runs on the main looper, so it is idled before the services the receiver
		// started are looked up.
		ShadowLooper.idleMainLooper();
		Phone.runServices();
	}

	private long registrationRequests() {
		// Counts the registration requests the app has broadcast, to show it registers only once.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(sent -> "com.google.android.c2dm.intent.REGISTRATION".equals(sent.getAction())).count();
	}

	private Notification posted() throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted from service work, so the test waits until the manager holds
		// one.
		Phone.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void startingTheListRegistersWithPushOnceAndSendsTheIdWhenItArrives() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Phone.launchNext(MainActivity.class);
		Phone.idleUntil(Phone::listLoaded);
		// The extra 300 ms shows that without running the started service no id arrives and no
		// second request is sent.
		Phone.idleFor(300);
		assertEquals("", General.RegID);
		assertEquals(1, registrationRequests());

		Phone.runServices();
		Phone.idleUntil(() -> !General.RegID.isEmpty() && NewsServer.registrations.containsKey(General.RegID));
		assertEquals(GCMRegistrar.getRegistrationId(app), General.RegID);
		// The same leading ids the category tests see, since no category is stored here.
		assertEquals("|33|34|35|40|", NewsServer.registrations.get(General.RegID).get("module"));
		// Still one request, so receiving the id did not trigger another registration.
		assertEquals(1, registrationRequests());
	}

	@Test
	public void aMessagePostsANotificationThatOpensTheStory() throws Exception {
		Phone.openList();

		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", STORY));

		Notification notification = posted();
		assertEquals("Daily News", shadowOf(notification).getContentTitle().toString());
		assertEquals("Cyclone warning for the coast", shadowOf(notification).getContentText().toString());
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(wakeLock);
		// The wake lock was taken for the message and released by the time the notification is up.
		assertFalse(wakeLock.isHeld());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityController<OpenNotifyContent> opened = Robolectric.buildActivity(OpenNotifyContent.class, open).setup();
		OpenNotifyContent story = opened.get();
		List<String> texts = Phone.texts(story.getWindow().getDecorView().findViewById(android.R.id.content));
		// The story screen shows the heading, then the converted date, then the description with
		// its HTML tags removed.
		assertEquals(List.of("Cyclone warning for the coast", "Dec 05, 2026"), texts.subList(0, 2));
		assertEquals("Boats are told to stay ashore.", texts.get(2).trim());
		assertEquals(1, Phone.find(story.getWindow().getDecorView(), LoaderImageView.class).size());

		// the phone is turned: the story is built again from the same intent
		story = opened.recreate().get();
		assertEquals(texts, Phone.texts(story.getWindow().getDecorView().findViewById(android.R.id.content)));

		story.onBackPressed();
		assertTrue(story.isFinishing());
		// In this test, which opened the list first, back finishes the story screen and starts
		// nothing.
		assertNull(shadowOf(story).getNextStartedActivity());
	}

	@Test
	public void unregistrationRemovesTheRegistrationFromTheServer() throws Exception {
		Phone.openList();
		String regId = General.RegID;
		Phone.idleUntil(() -> NewsServer.registrations.containsKey(regId));

		// An unregistered extra in a REGISTRATION intent tells the app that its registration has
		// ended.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));

		Phone.idleUntil(() -> !NewsServer.registrations.containsKey(regId));
		// The locally kept registration id is cleared as well.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void aMessageWithoutImageStillNotifiesAndItsStoryShowsNoImage() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("price", "{\"news_heading\":\"Schools closed\",\"news_date\":\"\",\"news_description\":\"Rain\"}"));

		Notification notification = posted();
		assertEquals("Schools closed", shadowOf(notification).getContentText().toString());
		OpenNotifyContent story = Robolectric.buildActivity(OpenNotifyContent.class,
				shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertTrue(Phone.find(story.getWindow().getDecorView(), LoaderImageView.class).isEmpty());

		story.onBackPressed();
		// Here no list was opened first, and back starts SplashScreen.
		assertEquals(SplashScreen.class.getName(), shadowOf(story).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStoryWithoutOrWithBrokenContentShowsAnEmptyScreen() {
		// One intent lacks the Content extra and the other carries text that is not JSON; both
		// screens must show no text.
		for (Intent intent : new Intent[] { new Intent(app, OpenNotifyContent.class),
				new Intent(app, OpenNotifyContent.class).putExtra("Content", "{broken") }) {
			OpenNotifyContent story = Robolectric.buildActivity(OpenNotifyContent.class, intent).setup().get();
			assertEquals(List.of(), Phone.texts(story.getWindow().getDecorView().findViewById(android.R.id.content)));
		}
	}
}

package com.prinerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

/**
 * What the tests do as the phone: a fresh process with the news server stand-in up, the main
 * looper idled while the app's background work runs, started activities launched, and the screen
 * read back.
 */
final class Phone {

	/**
	 * The app's statics as a new process has them, and the server stand-in up. Background work
	 * that the last test left running first runs out on the screens that it belongs to.
	 */
	static void newProcess() throws Exception {
		// The server goes up first, so background work left by the last test gets its answers
		// while it runs out.
		NewsServer.start();
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Leaves only after three checks in a row, 20 ms apart, find no AsyncTask active; any
		// active task resets the count to 0. Idling delivers their results to their screens.
		for (int quiet = 0; quiet < 3; quiet = tasks.getActiveCount() == 0 ? quiet + 1 : 0) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The statics are reset only after that drain, so late results can't overwrite them. The
		// list opens on cid 33 from start 0.
		General.Main_url = "http://app.newsportal.example/api?c_id=33&start=0";
		// An empty RegID means no push id yet; openList waits until it is set.
		General.RegID = "";
		General.Headingsize = 15;
		General.Contentsize = 13;
		General.Headingcolor = "#FC494D";
		General.Contentcolor = "#333333";
		General.startservice = 1;
		General.Loadingimage = null;
		MainActivity.postpage = 0;
		MainActivity.mainjsonarray = new JSONArray();
		MainActivity.listpanel = null;
		MainActivity.postpanel = null;
		MainActivity.selecteddetails = null;
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Fails after 20 s instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idle first, so results posted to the main thread land before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Lets background work that is expected to change nothing run out. */
	static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs the drawer's slide to its end, as the screen's frames would. */
	static void settleDrawer(DrawerLayout drawerLayout) {
		for (int i = 0; i < 50; i++) {
			// computeScroll advances the slide one frame; 50 frames of 20 ms give a second of
			// animation.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawerLayout.computeScroll();
		}
	}

	/** Runs the services that the app's push receiver started, as the phone does. */
	static void runServices() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Only GCMIntentService is expected; any other started service fails the test.
			assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
			Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		}
	}

	/** Waits for the app to start an activity, and launches it as the phone would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launchNext(Class<T> type) throws InterruptedException {
		// A one-element array lets the lambda keep the intent it found.
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Fails if the app started a different activity first.
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The list as the launcher opens it, with all its pages loaded and the push id kept. */
	static MainActivity openList() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		MainActivity list = launchNext(MainActivity.class);
		idleUntil(Phone::listLoaded);
		runServices();
		idleUntil(() -> !General.RegID.isEmpty());
		return list;
	}

	static boolean listLoaded() {
		// A second child in listpanel, such as a later page's spinner, means a page is still
		// loading.
		return !General.progressDialog.isShowing() && MainActivity.listpanel.getChildCount() == 1;
	}

	/** The rows of the list, in order. */
	static List<LinearLayout> rows() {
		List<LinearLayout> rows = new ArrayList<>();
		for (int i = 0; i < MainActivity.postpanel.getChildCount(); i++) {
			View child = MainActivity.postpanel.getChildAt(i);
			// Only rows carry an Integer tag; the header and other children don't.
			if (child.getTag() instanceof Integer)
				rows.add((LinearLayout) child);
		}
		return rows;
	}

	/** The texts that a view shows, in screen order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Depth-first. Views without text add nothing.
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/**
	 * Includes the view itself, then its descendants depth-first.
	 */
	static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		return found;
	}
}

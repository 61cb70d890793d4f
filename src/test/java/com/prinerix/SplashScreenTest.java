package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
	}

	@Test
	public void startUpLoadsTheSavedLookAndTheLoadingImageThenOpensTheList() throws Exception {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE kmsettings(hsize INTEGER,csize INTEGER,hcolor VARCHARE,ccolor VARCHARE,service INTEGER)");
		db.execSQL("INSERT INTO kmsettings VALUES(19,17,'#3b5988','#FCAE15',0)");

		Robolectric.buildActivity(SplashScreen.class).setup();
		Phone.launchNext(MainActivity.class);

		assertEquals(19, General.Headingsize);
		assertEquals(17, General.Contentsize);
		assertEquals("#3b5988", General.Headingcolor);
		assertEquals("#FCAE15", General.Contentcolor);
		assertEquals(0, General.startservice);
		assertEquals(48, General.Loadingimage.getWidth());
	}

	@Test
	public void withoutSavedLookTheDefaultsAreLoaded() throws Exception {
		General.Headingsize = 21;
		General.Contentcolor = "#3b5988";
		General.startservice = 0;

		Robolectric.buildActivity(SplashScreen.class).setup();
		Phone.launchNext(MainActivity.class);

		assertEquals(15, General.Headingsize);
		assertEquals(13, General.Contentsize);
		assertEquals("#FC494D", General.Headingcolor);
		assertEquals("#333333", General.Contentcolor);
		assertEquals(1, General.startservice);
	}

	@Test
	public void offlineShowsTheNetworkDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network error...!", shadowOf(dialog).getTitle().toString());
		assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		Phone.idleFor(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idleFor(50);
		splash.destroy();
		assertEquals(SplashScreen.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitExtraFinishesIt() {
		Intent exit = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("EXIT", true);
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, exit).setup();
		assertTrue(splash.get().isFinishing());
		splash.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}

/*
 * Tests leaving the list screen. The Exit menu item and the back key both raise an Exit dialog.
 * Its positive button sends SplashScreen an EXIT request that clears the activities above it, and
 * its negative button keeps the list. Back with the drawer open only closes the drawer.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
	}

	@Test
	public void exitConfirmedSendsTheSplashScreenExit() throws Exception {
		MainActivity list = Phone.openList();

		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		// The activity start follows the click handling, so the main looper is idled briefly
		// before the started intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idleFor(50);

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("EXIT", false));
		// Masking with the flag keeps the check true whatever other flags the intent also carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void backAsksAndNoStays() throws Exception {
		MainActivity list = Phone.openList();

		list.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idleFor(50);

		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
	}

	@Test
	public void backWithTheDrawerOpenOnlyClosesIt() throws Exception {
		MainActivity list = Phone.openList();
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		drawer.mDrawerLayout.openDrawer(Gravity.START);
		// The drawer slides over many frames, so isDrawerOpen is only reliable once the slide has
		// been run to its end.
		Phone.settleDrawer(drawer.mDrawerLayout);
		assertTrue(drawer.isDrawerOpen());

		list.onBackPressed();
		Phone.settleDrawer(drawer.mDrawerLayout);

		assertFalse(drawer.isDrawerOpen());
		// Back was taken by the drawer, so no Exit dialog was raised.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

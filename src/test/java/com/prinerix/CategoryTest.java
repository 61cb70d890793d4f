/*
 * Tests the category chooser of the list screen against NewsServer. Each test opens the dialog
 * from the menu, checks or unchecks a category and saves it. It then compares the ids sent to the
 * server, the rows of the local category table and the drawer of a relaunched list. Every test
 * starts from a fresh process with one stored row, 42 Cinema, so the chooser opens with that entry
 * checked. Two tests stop the server to show that a save or a load that gets no answer leaves the
 * stored rows untouched and the progress dialog hidden.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
	private SQLiteDatabase db;
	private MainActivity list;

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
		// The app's database is created here before the list opens, so the chooser and drawer both
		// find the Cinema row already stored.
		db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE category(cid BIGINT,cname VARCHAR)");
		db.execSQL("INSERT INTO category VALUES(42,'Cinema')");
		list = Phone.openList();
	}

	private AlertDialog openChooser() throws InterruptedException {
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_category));
		// The chooser is built after a background load, so the test waits for the dialog to exist
		// and for the progress dialog to be hidden before reading its list.
		Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !General.progressDialog.isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void save(AlertDialog dialog) throws InterruptedException {
		// Clicks the first Button in the dialog's view tree, which these tests use as the save
		// action.
		Phone.find(shadowOf(dialog).getView(), Button.class).get(0).performClick();
		// A save that succeeds dismisses the dialog, while one with no answer leaves it open but
		// hides the progress, so either ends the wait; the extra 100 ms lets the storing work
		// finish.
		Phone.idleUntil(() -> !dialog.isShowing() || !General.progressDialog.isShowing());
		Phone.idleFor(100);
	}

	private List<String> stored() {
		List<String> rows = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM category", null);
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1));
		c.close();
		return rows;
	}

	@Test
	public void chosenCategoriesAreSentStoredAndShownInTheDrawer() throws Exception {
		AlertDialog dialog = openChooser();
		assertEquals("Select Category", shadowOf(dialog).getTitle().toString());
		ListView choices = (ListView) shadowOf(dialog).getView().findViewById(R.id.list_item);
		assertEquals("Sports", choices.getAdapter().getItem(0));
		assertEquals(3, choices.getAdapter().getCount());
		// Item 0 is Sports, not yet stored; item 1 is Cinema, checked because id 42 is already in
		// the table.
		assertFalse(choices.isItemChecked(0));
		assertTrue(choices.isItemChecked(1));

		shadowOf(choices).performItemClick(0);
		save(dialog);

		assertFalse(dialog.isShowing());
		// The module value ends with 41 and 42, the ids of the two checked categories, after the
		// leading ids that the next test shows remain when none is checked.
		assertEquals("|33|34|35|40|41|42|", NewsServer.registrations.get(General.RegID).get("module"));
		assertEquals(List.of("41 Sports", "42 Cinema"), stored());
		MainActivity reopened = Phone.launchNext(MainActivity.class);
		List<String> drawer = DrawerTest.drawerItems(reopened);
		// The drawer's first four entries are fixed, so the saved categories start at index 4.
		assertEquals(List.of("Sports", "Cinema"), drawer.subList(4, drawer.size()));
	}

	@Test
	public void uncheckingAStoredCategoryRemovesIt() throws Exception {
		AlertDialog dialog = openChooser();
		ListView choices = (ListView) shadowOf(dialog).getView().findViewById(R.id.list_item);
		shadowOf(choices).performItemClick(1);
		save(dialog);

		assertEquals("|33|34|35|40|", NewsServer.registrations.get(General.RegID).get("module"));
		assertTrue(stored().isEmpty());
	}

	@Test
	public void aSaveThatGetsNoAnswerKeepsTheStoredCategories() throws Exception {
		AlertDialog dialog = openChooser();
		ListView choices = (ListView) shadowOf(dialog).getView().findViewById(R.id.list_item);
		shadowOf(choices).performItemClick(0);
		NewsServer.stop();
		try {
			save(dialog);
		} finally {
			NewsServer.start();
		}

		// With the server stopped the save gets no answer, so Sports is never stored and only the
		// original Cinema row remains.
		assertEquals(List.of("42 Cinema"), stored());
	}

	@Test
	public void noCategoryListShowsNoDialogAndHidesTheProgress() throws Exception {
		NewsServer.stop();
		try {
			list.onOptionsItemSelected(new RoboMenuItem(R.id.action_category));
			Phone.idleUntil(() -> !General.progressDialog.isShowing());
		} finally {
			NewsServer.start();
		}
		// No category list came back, so no chooser dialog was ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

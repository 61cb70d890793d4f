package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private KMSettings settings;

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
		MainActivity list = Phone.openList();
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		settings = Phone.launchNext(KMSettings.class);
	}

	/** Tiles in screen order: heading colours, content colours, heading sizes, content sizes. */
	private List<LinearLayout> tiles() {
		List<LinearLayout> tiles = new ArrayList<>();
		for (LinearLayout tile : Phone.find(settings.settingspanel, LinearLayout.class))
			if (tile.getTag() != null)
				tiles.add(tile);
		return tiles;
	}

	private boolean marked(LinearLayout tile) {
		return tile.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) tile.getBackground()).getColor() == Color.parseColor("#888888");
	}

	private void press(String text) {
		for (Button button : Phone.find(settings.getWindow().getDecorView(), Button.class))
			if (button.getText().toString().equals(text))
				button.performClick();
	}

	private List<String> stored() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
		List<String> rows = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM kmsettings", null);
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
		c.close();
		return rows;
	}

	private String sentNotify() throws InterruptedException {
		Phone.idleUntil(() -> NewsServer.registrations.get(General.RegID).containsKey("notify"));
		return NewsServer.registrations.get(General.RegID).get("notify");
	}

	@Test
	public void applyStoresLoadsAndSendsTheChosenLook() throws Exception {
		List<LinearLayout> tiles = tiles();
		assertEquals(16, tiles.size());
		assertTrue(marked(tiles.get(0)) && marked(tiles.get(4)) && marked(tiles.get(8)) && marked(tiles.get(12)));
		assertTrue(settings.toglebut.isChecked());

		tiles.get(1).performClick();
		tiles.get(7).performClick();
		tiles.get(10).performClick();
		tiles.get(14).performClick();
		assertFalse(marked(tiles.get(0)));
		press("Apply");
		MainActivity list = Phone.launchNext(MainActivity.class);

		assertEquals(List.of("19 17 #3b5988 #FCAE15 1"), stored());
		assertEquals(19, General.Headingsize);
		assertEquals(17, General.Contentsize);
		assertEquals("#3b5988", General.Headingcolor);
		assertEquals("#FCAE15", General.Contentcolor);
		assertEquals("1", sentNotify());
		Phone.idleUntil(Phone::listLoaded);
		TextView header = (TextView) MainActivity.postpanel.getChildAt(0);
		assertEquals(Color.parseColor("#3b5988"), header.getCurrentTextColor());
		assertEquals(19f, header.getTextSize(), 0.01f);
	}

	@Test
	public void defaultStoresTheDefaultsWhateverWasChosen() throws Exception {
		tiles().get(3).performClick();
		tiles().get(15).performClick();
		settings.toglebut.setChecked(false);
		press("Default");
		Phone.launchNext(MainActivity.class);

		assertEquals(List.of("15 13 #FC494D #333333 1"), stored());
		assertEquals("#FC494D", General.Headingcolor);
		assertEquals(1, General.startservice);
	}

	@Test
	public void secondApplyKeepsOneRowAndToggleOffSendsZero() throws Exception {
		press("Apply");
		Phone.launchNext(MainActivity.class);
		settings.toglebut.setChecked(false);
		press("Apply");
		Phone.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		assertEquals(List.of("15 13 #FC494D #333333 0"), stored());
		assertEquals(0, General.startservice);
		Phone.idleUntil(() -> "0".equals(NewsServer.registrations.get(General.RegID).get("notify")));
	}

	@Test
	public void anyMenuItemLeavesTheScreen() {
		settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(settings.isFinishing());
	}
}

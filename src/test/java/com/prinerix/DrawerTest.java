/*
 * Checks the list screen's navigation drawer: the four fixed entries, and a category saved in the
 * local table that is appended after them and loads that category's stories when tapped.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
	}

	static List<String> drawerItems(MainActivity list) {
		ListView drawer = (ListView) list.findViewById(R.id.navigation_drawer);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			items.add((String) ((Map<?, ?>) drawer.getAdapter().getItem(i)).get("listitem"));
		return items;
	}

	@Test
	public void drawerListsTheFourFixedCategories() throws Exception {
		MainActivity list = Phone.openList();

		assertEquals(List.of("மாநிலச்செய்திகள்", "தேசியச்செய்திகள்", "உலகச்செய்திகள்", "பொது செய்திகள்"),
				drawerItems(list));
	}

	@Test
	public void savedCategoriesFollowAndATapLoadsThatCategory() throws Exception {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("Kalaimalar.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE category(cid BIGINT,cname VARCHAR)");
		db.execSQL("INSERT INTO category VALUES(41,'Sports')");
		MainActivity list = Phone.openList();

		// Four fixed entries plus the one stored Sports row.
		assertEquals(5, drawerItems(list).size());
		assertEquals("Sports", drawerItems(list).get(4));

		shadowOf((ListView) list.findViewById(R.id.navigation_drawer)).performItemClick(4);
		// The tap starts a new load, so the wait covers both the header appearing and the list
		// counting as loaded before the new rows are read.
		Phone.idleUntil(() -> MainActivity.postpanel.getChildCount() > 0 && Phone.listLoaded());

		// Main_url now carries the tapped row's category id 41, starting at offset 0; that
		// category answers with 7 stories.
		assertEquals("http://app.newsportal.example/api?c_id=41&start=0", General.Main_url);
		assertEquals("Sports", Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0));
		assertEquals(7, Phone.rows().size());
		assertEquals("Home team wins the final", Phone.texts(Phone.rows().get(0)).get(0));
	}
}

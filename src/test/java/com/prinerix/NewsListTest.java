/*
 * Tests MainActivity's story list against NewsServer, reading the screen back through Phone. It
 * covers the header and rows of the first pages, their text look taken from General, thumbnails
 * and the advert banner. It also covers refresh and reopening rebuilding from the first page,
 * paging that ends at a short answer, and rows whose date or image is missing or unreadable.
 * Empty, failed and offline loads are tested too. Each test starts from Phone.newProcess, so the
 * list opens on category 33 with the default sizes and colours unless Main_url is set first.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
	}

	@Test
	public void listShowsHeaderAndPagesOfRowsUpToTwentyInTheSavedLook() throws Exception {
		MainActivity list = Phone.openList();

		TextView header = (TextView) MainActivity.postpanel.getChildAt(0);
		assertEquals("State news", header.getText().toString());
		List<LinearLayout> rows = Phone.rows();
		// The rows and mainjsonarray both hold 20 stories once the list counts as loaded, and each
		// row's tag is its index into that array.
		assertEquals(20, rows.size());
		assertEquals(20, MainActivity.mainjsonarray.length());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(i, rows.get(i).getTag());
			assertEquals(MainActivity.mainjsonarray.getJSONObject(i).getString("news_heading"),
					Phone.texts(rows.get(i)).get(0));
		}
		// Each row shows its heading, then its formatted date.
		assertEquals(List.of("Rain expected across the districts", "Dec 28, 2026"), Phone.texts(rows.get(0)));
		assertEquals("New bus routes open in the city", Phone.texts(rows.get(1)).get(0));
		LoaderImageView thumbnail = Phone.find(rows.get(0), LoaderImageView.class).get(0);
		// The thumbnail's second child is its ImageView, which gets a drawable only when the
		// background load completes.
		Phone.idleUntil(() -> ((ImageView) thumbnail.getChildAt(1)).getDrawable() != null);
		assertEquals(24, ((BitmapDrawable) ((ImageView) thumbnail.getChildAt(1)).getDrawable()).getBitmap().getWidth());
		TextView heading = Phone.find(rows.get(0), TextView.class).get(0);
		// Row headings use Contentsize 13 and Contentcolor, while the header takes Headingcolor,
		// all as Phone.newProcess sets them.
		assertEquals(13f, heading.getTextSize(), 0.01f);
		assertEquals(Color.parseColor("#333333"), heading.getCurrentTextColor());
		assertEquals(Color.parseColor("#FC494D"), header.getCurrentTextColor());

		// The banner comes from a separate load, so the test waits for a ViewFlipper to appear
		// before counting its three images.
		Phone.idleUntil(() -> !Phone.find(list.findViewById(R.id.Mainpanel), ViewFlipper.class).isEmpty());
		assertEquals(3, Phone.find(list.findViewById(R.id.Mainpanel), ViewFlipper.class).get(0).getChildCount());
	}

	@Test
	public void refreshRebuildsTheListFromTheFirstPage() throws Exception {
		MainActivity list = Phone.openList();

		list.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		Phone.idleUntil(Phone::listLoaded);

		assertEquals("State news", Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0));
		assertEquals(20, Phone.rows().size());
		assertEquals(20, MainActivity.mainjsonarray.length());
		// A count of 20 starting at tag 0 shows the rows were replaced rather than appended after
		// the old ones.
		assertEquals(0, Phone.rows().get(0).getTag());
	}

	@Test
	public void refreshWhileALaterPageLoadsShowsEachStoryOnceUnderTheHeader() throws Exception {
		MainActivity list = Phone.openList();
		// a later page is still loading, under its spinner, when refresh is tapped
		MainActivity.listpanel.addView(new ProgressBar(list));
		// Starts a load at offset 5 beside the spinner, so refresh must cope with this late
		// answer; listLoaded later requires listpanel back to one child, so the spinner has to be
		// gone.
		new MainActivity.FetchDataTask(list, 5).execute(General.Main_url.replace("start=0", "start=5"));

		list.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		Phone.idleUntil(Phone::listLoaded);

		assertEquals("State news", Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0));
		List<LinearLayout> rows = Phone.rows();
		assertEquals(20, rows.size());
		for (int i = 0; i < rows.size(); i++)
			assertEquals(MainActivity.mainjsonarray.getJSONObject(i).getString("news_heading"), Phone.texts(rows.get(i)).get(0));
		// The twentieth row is the last story of the fresh load, with no repeats from the offset-5
		// answer.
		assertEquals("Solar lights for rural roads", Phone.texts(rows.get(19)).get(0));
	}

	@Test
	public void aListOpenedAgainInTheSameProcessStartsFromTheFirstPage() throws Exception {
		Phone.openList();

		// A second list in the same process must not carry on from the static page state left by
		// the first.
		Robolectric.buildActivity(MainActivity.class).setup();
		Phone.idleUntil(Phone::listLoaded);

		assertEquals("State news", Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0));
		assertEquals(20, Phone.rows().size());
	}

	@Test
	public void pagingStopsAtAShortPage() throws Exception {
		// Set before opening because the list loads whatever Main_url holds; category 41 answers
		// with 7 stories, and the list then shows just those rows.
		General.Main_url = "http://app.newsportal.example/api?c_id=41&start=0";
		Phone.openList();

		assertEquals("Sports", Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0));
		assertEquals(7, Phone.rows().size());
	}

	@Test
	public void aRowWithoutDateOrImageShowsNeither() throws Exception {
		Phone.openList();

		LinearLayout row = Phone.rows().get(2);
		// A story with no date leaves the date text empty, and one with no image gets no
		// LoaderImageView in its row.
		assertEquals(List.of("Farmers get new seed varieties", ""), Phone.texts(row));
		assertTrue(Phone.find(row, LoaderImageView.class).isEmpty());
	}

	@Test
	public void aDateInAnotherFormatIsLeftEmptyAndTheRowsAfterItStay() throws Exception {
		General.Main_url = "http://app.newsportal.example/api?c_id=42&start=0";
		Phone.openList();

		// A date that cannot be read blanks only that row's date; the next row still gets its
		// formatted date.
		assertEquals(List.of("New film opens to full houses", ""), Phone.texts(Phone.rows().get(0)));
		assertEquals(List.of("Music launch held in the city", "Dec 27, 2026"), Phone.texts(Phone.rows().get(1)));
	}

	@Test
	public void emptyOrMissingAnswerShowsNoRowsAndHidesTheProgress() throws Exception {
		// Category 43 answers with no stories, so the list stays empty.
		General.Main_url = "http://app.newsportal.example/api?c_id=43&start=0";
		Phone.openList();
		assertTrue(Phone.rows().isEmpty());

		NewsServer.stop();
		try {
			// With the server down the task gets no answer, yet it must still hide the progress
			// dialog and add no rows.
			new MainActivity.FetchDataTask(MainActivity.listpanel.getContext(), 0).execute(General.Main_url);
			Phone.idleUntil(() -> !General.progressDialog.isShowing());
			assertTrue(Phone.rows().isEmpty());
		} finally {
			NewsServer.start();
		}
	}

	@Test
	public void offlineListShowsTheNetworkDialog() throws Exception {
		MainActivity list = Phone.openList();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, so refresh raises the network
		// dialog instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);

		list.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		Phone.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network error...!", shadowOf(dialog).getTitle().toString());
		assertTrue(Phone.rows().isEmpty());
	}
}

/*
 * Tests the story reader. Tapping a list row opens ScreenSlideActivity with the stories rotated so
 * the tapped one is page 0. The tests then read each page's heading, date, body and look, the
 * share chooser, the saved JPEG image and a story lacking a date and an image. The list is opened
 * with the default look first, and heading size and colour are changed afterwards, so the pages
 * show General's values at the time they are built.
 */
package com.prinerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() throws Exception {
		Phone.newProcess();
		Phone.openList();
		General.Headingsize = 21;
		General.Headingcolor = "#3b5988";
	}

	/**
	 * Tapping the row starts the reader; launchNext waits for that start and builds the activity
	 * from its intent.
	 */
	private ScreenSlideActivity open(int row) throws InterruptedException {
		Phone.rows().get(row).performClick();
		return Phone.launchNext(ScreenSlideActivity.class);
	}

	/**
	 * The pager keeps only nearby pages as children, in no set order, so a page is found by
	 * matching its first text to the heading at that position in selecteddetails.
	 */
	private View page(ScreenSlideActivity reader, int position) {
		ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			List<String> texts = Phone.texts(pager.getChildAt(i));
			if (texts.get(0).equals(MainActivity.selecteddetails.optJSONObject(position).optString("news_heading")))
				return pager.getChildAt(i);
		}
		throw new AssertionError("page " + position + " not shown");
	}

	@Test
	public void aTappedStoryOpensFirstThenTheRestWrappingRound() throws Exception {
		ScreenSlideActivity reader = open(3);

		ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
		assertEquals(20, pager.getAdapter().getCount());
		assertEquals(MainActivity.mainjsonarray.getJSONObject(3).toString(), MainActivity.selecteddetails.getJSONObject(0).toString());
		// Rotation puts tapped story 3 at position 0, so story 0 lands at 20 - 3 = 17.
		assertEquals(MainActivity.mainjsonarray.getJSONObject(0).toString(), MainActivity.selecteddetails.getJSONObject(17).toString());
		List<String> texts = Phone.texts(page(reader, 0));
		// On the reader page the date text starts with a space, unlike the list row's date.
		assertEquals(List.of("School exams start next week", " Dec 25, 2026"), texts.subList(0, 2));
		assertEquals("School exams start next week. More about this story in the full report.", texts.get(2).trim());
		TextView heading = Phone.find(page(reader, 0), TextView.class).get(0);
		assertEquals(21f, heading.getTextSize(), 0.01f);
		assertEquals(Color.parseColor("#3b5988"), heading.getCurrentTextColor());
		assertEquals(1, Phone.find(page(reader, 0), LoaderImageView.class).size());

		pager.setCurrentItem(1);
		// Moving to page 1 creates the next neighbouring page; the short idle lets it attach
		// before it is read.
		Phone.idleFor(100);
		assertEquals("Water level rises in the dam", Phone.texts(page(reader, 1)).get(0));
	}

	@Test
	public void shareOpensAChooserWithTheHeadingAndStoreLink() throws Exception {
		ScreenSlideActivity reader = open(0);

		// The share icon is the only ImageView on the page that carries a tag.
		ImageView share = (ImageView) Phone.find(page(reader, 0), ImageView.class).stream()
				.filter(v -> v.getTag() != null).findFirst().get();
		share.performClick();

		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Rain expected across the districts\nhttps://play.google.com/store/apps/details?id=com.prinerix",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tappingTheImageSavesItAsJpegAndViewsIt() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "KM");
		// A file is left in the folder beforehand; after the tap only one jpg remains, so this
		// earlier file is gone.
		File earlier = new File(folder, "ogtempold.jpg");
		assertTrue(earlier.createNewFile());
		ScreenSlideActivity reader = open(0);
		LoaderImageView image = Phone.find(page(reader, 0), LoaderImageView.class).get(0);
		Phone.idleUntil(() -> ((ImageView) image.getChildAt(1)).getDrawable() != null);

		image.performClick();

		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, showing the saved file was written as JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Intent view = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// The viewer intent points at the file just written.
		assertEquals(saved[0].getPath(), view.getData().getPath());
	}

	@Test
	public void aStoryWithoutImageOrDateShowsNeither() throws Exception {
		ScreenSlideActivity reader = open(2);

		// Row 2's story has no date and no image, so its date text is empty and no LoaderImageView
		// is built.
		assertEquals("", Phone.texts(page(reader, 0)).get(1));
		assertTrue(Phone.find(page(reader, 0), LoaderImageView.class).isEmpty());
	}
}

package com.prinerix;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): the news server stand-in up, the launcher activity started as the
 * phone's launcher starts it, followed to the list, which is printed as it shows on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		newsserver.NewsServer.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class comes from the launch intent, so this follows whichever activity the
		// manifest marks as launcher.
		Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
		MainActivity list = Phone.launchNext(MainActivity.class);
		Phone.idleUntil(Phone::listLoaded);
		// Delivers the push registration the launch started, as on a phone.
		Phone.runServices();
		// The advertisement banner arrives after the list, so wait for its flipper too.
		Phone.idleUntil(() -> !Phone.find(list.findViewById(R.id.Mainpanel), ViewFlipper.class).isEmpty());

		System.out.println("== " + Phone.texts(MainActivity.postpanel.getChildAt(0)).get(0) + " ==");
		for (android.widget.LinearLayout row : Phone.rows()) {
			List<String> texts = Phone.texts(row);
			// The row tag is a 0-based story index; it is printed from 1.
			System.out.println(String.format("%2d  %-45s %s", (Integer) row.getTag() + 1, texts.get(0), texts.get(1)));
		}
		System.out.println("banner: " + Phone.find(list.findViewById(R.id.Mainpanel), ViewFlipper.class).get(0).getChildCount()
				+ " advertisement images");
	}
}

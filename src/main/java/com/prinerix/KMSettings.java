/*
 * Builds a settings screen in code where the user picks heading and content text colors and sizes
 * and turns notifications on or off, then saves those choices. Each option row is tagged with its
 * value. A click listener keeps the chosen row of each group in one of four fields and highlights
 * it, and the values currently in General preselect rows while the screen is built. Apply or
 * Default runs Applysettings, which rewrites a one-row SQLite table off the UI thread, reloads it
 * into General's static fields and starts MainActivity. UpdateNofify then sends the notification
 * flag and registration id to a server.
 */
package com.prinerix;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The screen has no layout resource; every view is created in onCreate, and the public fields hold
 * the selection state that Applysettings reads later.
 */
public class KMSettings extends ActionBarActivity {
	public RelativeLayout global_panel = null;
	public Display dispmesurement = null;
	/**
	 * Each of the four selection fields holds the option row last clicked in its group, or null
	 * until one is clicked; that row's tag carries the value Applysettings saves.
	 */
	public LinearLayout settingspanel = null, headingsize = null,
			contentsize = null, headingcolor = null, contentcolor = null;
	/**
	 * Read by Applysettings to decide whether the service column gets 1 or 0.
	 */
	public ToggleButton toglebut = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		global_panel = new RelativeLayout(this);
		global_panel.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		global_panel
				.setGravity(Gravity.FILL);
		global_panel.setBackgroundColor(Color.parseColor("#d1d1d1"));
		setContentView(global_panel);
		// The display is read once, and its width and height size the scroll area, swatches, size
		// options and buttons below.
		dispmesurement = getWindowManager().getDefaultDisplay();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FC494D")));
		LinearLayout topcontent = new LinearLayout(this);
		topcontent.setOrientation(LinearLayout.VERTICAL);
		// Leaves room under the scroll area for the bottom bar: with a 1280-pixel display and a
		// 112-pixel action bar the height is 1280 - 112 - 145 = 1023 pixels.
		RelativeLayout.LayoutParams topcontent_parms = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dispmesurement.getHeight()
						- General.getActionBarHeight(this) - 145);
		topcontent.setLayoutParams(topcontent_parms);
		topcontent_parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		global_panel.addView(topcontent);
		// A fixed 95-pixel bar pinned to the bottom holds the Default and Apply buttons, so they
		// stay visible while the panels scroll.
		LinearLayout bottomcontent = new LinearLayout(this);
		bottomcontent.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams bottomcontent_parms = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 95);
		bottomcontent.setLayoutParams(bottomcontent_parms);
		bottomcontent_parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomcontent
				.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		bottomcontent.setBackgroundColor(Color.parseColor("#888888"));
		global_panel.addView(bottomcontent);

		// Wraps the settings panels so they can scroll when they are taller than topcontent.
		ScrollView contentscroll = new ScrollView(this);
		RelativeLayout.LayoutParams contentscroll_layout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentscroll_layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topcontent.addView(contentscroll, contentscroll_layout);

		LinearLayout scrollpanel = new LinearLayout(this);
		scrollpanel.setOrientation(LinearLayout.VERTICAL);

		scrollpanel.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		contentscroll.addView(scrollpanel);

		settingspanel = new LinearLayout(this);
		settingspanel.setOrientation(LinearLayout.VERTICAL);
		settingspanel.setBackgroundColor(Color.parseColor("#d1d1d1"));
		settingspanel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		settingspanel.setGravity(Gravity.CENTER);
		scrollpanel.addView(settingspanel);
		// to is 0 here, so all three panel blocks below are built, in order: colors, sizes,
		// notification.
		int to = 0;
		if (to == 0) {
			// Font Color panel: a header line, then one row of swatches for headings and one for
			// content.
			LinearLayout postpanel = new LinearLayout(this);
			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams postpanel_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			postpanel_parms.setMargins(10, 10, 10, 0);
			postpanel.setLayoutParams(postpanel_parms);
			settingspanel.addView(postpanel);

			TextView headingtext = new TextView(this);
			headingtext.setText("Font Color");
			headingtext.setTextAppearance(this, R.style.headertxtbigbold);
			LinearLayout.LayoutParams headingtext_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headingtext_parms.setMargins(0, 0, 0, 0);
			headingtext.setPadding(10, 10, 10, 10);
			headingtext.setBackgroundColor(Color.parseColor("#f1f1f1"));
			headingtext.setLayoutParams(headingtext_parms);
			// The header uses the size and color stored in General, so the screen previews the
			// active settings.
			headingtext.setTextSize(General.Headingsize);
			headingtext.setTextColor(Color.parseColor(General.Headingcolor));
			postpanel.addView(headingtext);
			int head = 0;
			if (head == 0) {
				TextView title = new TextView(this);
				title.setText("Heading  ");
				title.setTextAppearance(this, R.style.headertxtbigbold11);
				LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				datestrings_parms.setMargins(10, 10, 10, 10);
				title.setTextSize(General.Contentsize);
				title.setTextColor(Color.parseColor(General.Contentcolor));
				title.setLayoutParams(datestrings_parms);
				postpanel.addView(title);

				LinearLayout fontdiv = new LinearLayout(this);
				fontdiv.setOrientation(LinearLayout.HORIZONTAL);
				fontdiv.setGravity(Gravity.CENTER);
				fontdiv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fontdiv.setPadding(10, 0, 10, 10);
				postpanel.addView(fontdiv);
				// Preselection compares these entries with General.Headingcolor by exact string
				// equality, so the stored value must match one entry character for character,
				// including letter case.
				final String[] fontcolor = { "#FC494D", "#3b5988", "#333333",
						"#FCAE15" };

				for (int i = 0; i < fontcolor.length; i++) {
					LinearLayout fontdiv1 = new LinearLayout(this);
					fontdiv1.setOrientation(LinearLayout.HORIZONTAL);
					// The tag carries the color string that Applysettings saves as hcolor.
					fontdiv1.setTag(fontcolor[i]);
					fontdiv1.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams fontdiv1_Parms = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					fontdiv1.setLayoutParams(fontdiv1_Parms);
					fontdiv1_Parms.setMargins(5, 5, 5, 5);
					fontdiv1.setBackgroundResource(R.drawable.backdiv);
					fontdiv.addView(fontdiv1);
					TextView title1 = new TextView(this);
					// Each swatch is an eighth of the display wide and a sixteenth tall, for
					// example 90 by 45 pixels on a 720-pixel-wide display.
					LinearLayout.LayoutParams datestrings_parms1 = new LinearLayout.LayoutParams(
							dispmesurement.getWidth() / 8,
							dispmesurement.getWidth() / 16);
					datestrings_parms1.setMargins(10, 10, 10, 10);
					title1.setBackgroundColor(Color.parseColor(fontcolor[i]));
					title1.setLayoutParams(datestrings_parms1);
					fontdiv1.addView(title1);
					// Single selection: the previous heading swatch goes back to the light gray
					// and this one turns darker, so at most one swatch in the group is highlighted
					// at a time.
					fontdiv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (headingcolor != null) {
								headingcolor.setBackgroundColor(Color
										.parseColor("#f1f1f1"));
							}
							headingcolor = (LinearLayout) v;
							headingcolor.setBackgroundColor(Color
									.parseColor("#888888"));
						}
					});
					if (fontcolor[i].equals(General.Headingcolor)) {
						// Clicking in code sets headingcolor to the swatch of the stored color and
						// highlights it before the user touches anything.
						fontdiv1.performClick();
					}
				}
			}
			if (head == 0) {
				TextView title = new TextView(this);
				title.setText("Content  ");
				title.setTextAppearance(this, R.style.headertxtbigbold11);
				LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				datestrings_parms.setMargins(10, 0, 10, 10);
				title.setTextSize(General.Contentsize);
				title.setTextColor(Color.parseColor(General.Contentcolor));
				title.setLayoutParams(datestrings_parms);
				postpanel.addView(title);
				LinearLayout fontdiv = new LinearLayout(this);
				fontdiv.setOrientation(LinearLayout.HORIZONTAL);
				fontdiv.setGravity(Gravity.CENTER);
				fontdiv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fontdiv.setPadding(10, 0, 10, 10);
				postpanel.addView(fontdiv);
				// Same four colors as the heading row in a different order; the tags again carry
				// the value that is saved, here as ccolor.
				final String[] fontcolor = { "#333333", "#3b5988", "#FC494D",
						"#FCAE15" };

				for (int i = 0; i < fontcolor.length; i++) {
					LinearLayout fontdiv1 = new LinearLayout(this);
					fontdiv1.setOrientation(LinearLayout.HORIZONTAL);
					fontdiv1.setTag(fontcolor[i]);
					fontdiv1.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams fontdiv1_Parms = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					fontdiv1.setLayoutParams(fontdiv1_Parms);
					fontdiv1_Parms.setMargins(5, 5, 5, 5);
					fontdiv1.setBackgroundResource(R.drawable.backdiv);
					fontdiv.addView(fontdiv1);
					TextView title1 = new TextView(this);
					LinearLayout.LayoutParams datestrings_parms1 = new LinearLayout.LayoutParams(
							dispmesurement.getWidth() / 8,
							dispmesurement.getWidth() / 16);
					datestrings_parms1.setMargins(10, 10, 10, 10);
					title1.setBackgroundColor(Color.parseColor(fontcolor[i]));
					title1.setLayoutParams(datestrings_parms1);
					fontdiv1.addView(title1);
					// Same selection pattern as the heading swatches, but the choice is kept in
					// contentcolor.
					fontdiv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (contentcolor != null) {
								contentcolor.setBackgroundColor(Color
										.parseColor("#f1f1f1"));
							}
							contentcolor = (LinearLayout) v;
							contentcolor.setBackgroundColor(Color
									.parseColor("#888888"));
						}
					});
					// Preselects the swatch equal to General.Contentcolor, under the same
					// exact-string rule as the heading row.
					if (fontcolor[i].equals(General.Contentcolor)) {
						fontdiv1.performClick();
					}
				}
			}
		}

		// Font Size panel: two rows of four size samples, one row for headings and one for
		// content.
		if (to == 0) {
			LinearLayout postpanel = new LinearLayout(this);
			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams postpanel_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			postpanel_parms.setMargins(10, 10, 10, 5);
			postpanel.setLayoutParams(postpanel_parms);
			settingspanel.addView(postpanel);

			TextView headingtext = new TextView(this);
			headingtext.setText("Font Size");
			headingtext.setTextAppearance(this, R.style.headertxtbigbold);
			LinearLayout.LayoutParams headingtext_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headingtext_parms.setMargins(0, 0, 0, 0);
			headingtext.setPadding(10, 10, 10, 10);
			headingtext.setBackgroundColor(Color.parseColor("#f1f1f1"));
			headingtext.setLayoutParams(headingtext_parms);
			headingtext.setTextSize(General.Headingsize);
			headingtext.setTextColor(Color.parseColor(General.Headingcolor));
			postpanel.addView(headingtext);
			int head = 0;
			if (head == 0) {
				TextView title = new TextView(this);
				title.setText("Heading  ");
				title.setTextAppearance(this, R.style.headertxtbigbold11);
				LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				datestrings_parms.setMargins(10, 10, 10, 10);
				title.setTextSize(General.Contentsize);
				title.setTextColor(Color.parseColor(General.Contentcolor));
				title.setLayoutParams(datestrings_parms);
				postpanel.addView(title);

				LinearLayout fontdiv = new LinearLayout(this);
				fontdiv.setOrientation(LinearLayout.HORIZONTAL);
				fontdiv.setGravity(Gravity.CENTER);
				fontdiv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fontdiv.setPadding(10, 0, 10, 10);
				postpanel.addView(fontdiv);
				// Heading sizes step by 2 from 15, so the four rows are tagged 15, 17, 19 and 21.
				int fontsize = 15;

				for (int i = 0; i < 4; i++) {
					LinearLayout fontdiv1 = new LinearLayout(this);
					fontdiv1.setOrientation(LinearLayout.HORIZONTAL);
					// The tag is the size as a String; Applysettings turns it back into an int
					// with Integer.parseInt.
					fontdiv1.setTag(String.valueOf(fontsize));
					fontdiv1.setGravity(Gravity.CENTER);
					// Each size option is a sixth of the display wide, for example 120 pixels on a
					// 720-pixel display, so four of them fit in one row with their margins.
					LinearLayout.LayoutParams fontdiv1_Parms = new LinearLayout.LayoutParams(
							dispmesurement.getWidth() / 6,
							LayoutParams.WRAP_CONTENT);
					fontdiv1.setLayoutParams(fontdiv1_Parms);
					fontdiv1_Parms.setMargins(5, 5, 5, 5);
					fontdiv1.setBackgroundResource(R.drawable.backdiv);
					fontdiv.addView(fontdiv1);
					TextView title1 = new TextView(this);
					title1.setText("அ");
					title1.setTextAppearance(this, R.style.headertxtbig);
					LinearLayout.LayoutParams datestrings_parms1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					datestrings_parms1.setMargins(10, 10, 10, 10);
					// The sample is drawn at the option's own size, so the row shows each choice
					// at its real size.
					title1.setTextSize(fontsize);
					title1.setTextColor(Color.parseColor(General.Contentcolor));
					title1.setLayoutParams(datestrings_parms1);
					fontdiv1.addView(title1);
					// The heading size choice is kept in headingsize, with the same highlight swap
					// as the color rows.
					fontdiv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (headingsize != null) {
								headingsize.setBackgroundColor(Color
										.parseColor("#f1f1f1"));
							}
							headingsize = (LinearLayout) v;
							headingsize.setBackgroundColor(Color
									.parseColor("#888888"));
						}
					});
					// The comparison is between ints, so a row is highlighted only when the stored
					// heading size is 15, 17, 19 or 21.
					if (fontsize == General.Headingsize) {
						fontdiv1.performClick();
					}
					// The step comes after the tag and the comparison, since both must use this
					// row's size.
					fontsize += 2;
				}
			}

			if (head == 0) {
				TextView title = new TextView(this);
				title.setText("Content  ");
				title.setTextAppearance(this, R.style.headertxtbigbold11);
				LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				datestrings_parms.setMargins(10, 0, 10, 10);
				title.setTextSize(General.Contentsize);
				title.setTextColor(Color.parseColor(General.Contentcolor));
				title.setLayoutParams(datestrings_parms);
				postpanel.addView(title);
				LinearLayout fontdiv = new LinearLayout(this);
				fontdiv.setOrientation(LinearLayout.HORIZONTAL);
				fontdiv.setGravity(Gravity.CENTER);
				fontdiv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				fontdiv.setPadding(10, 0, 10, 10);
				postpanel.addView(fontdiv);
				// Content sizes start at 13, so the rows are tagged 13, 15, 17 and 19.
				int fontsize = 13;
				for (int i = 0; i < 4; i++) {
					LinearLayout fontdiv1 = new LinearLayout(this);
					fontdiv1.setOrientation(LinearLayout.HORIZONTAL);
					fontdiv1.setTag(String.valueOf(fontsize));
					fontdiv1.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams fontdiv1_Parms = new LinearLayout.LayoutParams(
							dispmesurement.getWidth() / 6,
							LayoutParams.WRAP_CONTENT);
					fontdiv1.setLayoutParams(fontdiv1_Parms);
					fontdiv1_Parms.setMargins(5, 5, 5, 5);
					fontdiv1.setBackgroundResource(R.drawable.backdiv);
					fontdiv.addView(fontdiv1);
					TextView title1 = new TextView(this);
					title1.setText("அ");
					// The sample text also carries the size, but saving reads the tag of the row
					// held in contentsize, not this one.
					title1.setTag(String.valueOf(fontsize));
					title1.setTextAppearance(this, R.style.headertxtbig);
					LinearLayout.LayoutParams datestrings_parms1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					title1.setTextSize(fontsize);
					datestrings_parms1.setMargins(10, 10, 10, 10);
					title1.setTextColor(Color.parseColor(General.Contentcolor));
					title1.setLayoutParams(datestrings_parms1);
					fontdiv1.addView(title1);
					// The content size choice is kept in contentsize.
					fontdiv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (contentsize != null) {
								contentsize.setBackgroundColor(Color
										.parseColor("#f1f1f1"));
							}
							contentsize = (LinearLayout) v;
							contentsize.setBackgroundColor(Color
									.parseColor("#888888"));
						}
					});
					// Only a stored content size of 13, 15, 17 or 19 highlights a row here.
					if (fontsize == General.Contentsize) {
						fontdiv1.performClick();
					}
					fontsize += 2;
				}
			}
		}
		// Notification panel: a header line and a single labelled toggle.
		if (to == 0) {
			LinearLayout postpanel = new LinearLayout(this);
			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams postpanel_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			postpanel_parms.setMargins(10, 5, 10, 10);
			postpanel.setPadding(0, 0, 0, 10);
			postpanel.setLayoutParams(postpanel_parms);
			settingspanel.addView(postpanel);

			TextView headingtext = new TextView(this);
			headingtext.setText("Notification");
			headingtext.setTextAppearance(this, R.style.headertxtbigbold);
			LinearLayout.LayoutParams headingtext_parms = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headingtext_parms.setMargins(0, 0, 0, 10);
			headingtext.setPadding(10, 10, 10, 10);
			headingtext.setBackgroundColor(Color.parseColor("#f1f1f1"));
			headingtext.setLayoutParams(headingtext_parms);
			headingtext.setTextSize(General.Headingsize);
			headingtext.setTextColor(Color.parseColor(General.Headingcolor));
			postpanel.addView(headingtext);

			LinearLayout toglepanel = new LinearLayout(this);
			toglepanel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			toglepanel.setOrientation(LinearLayout.HORIZONTAL);
			postpanel.addView(toglepanel);

			TextView title = new TextView(this);
			title.setText("Notification alert  ");
			title.setTextAppearance(this, R.style.headertxtbigbold11);
			LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			datestrings_parms.setMargins(10, 10, 10, 10);
			title.setTextColor(Color.parseColor(General.Contentcolor));
			title.setLayoutParams(datestrings_parms);
			toglepanel.addView(title);

			toglebut = new ToggleButton(this);
			toglebut.setTextOff("Off");
			toglebut.setTextOn("On");
			// The toggle mirrors General.startservice: 1 means on, and any other value shows off.
			if (General.startservice == 1) {
				toglebut.setChecked(true);
			} else {
				toglebut.setChecked(false);
			}

			toglepanel.addView(toglebut);
		}
		// Both bottom buttons are half the display wide minus 15 pixels, for example 345 pixels
		// each on a 720-pixel display, with 10 pixels between them.
		Button applybutton = new Button(this);
		LinearLayout.LayoutParams applybutton_parm = new LinearLayout.LayoutParams(
				(dispmesurement.getWidth() / 2) - 15,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		applybutton.setText("Default");
		applybutton.setBackgroundResource(R.drawable.buttonapply);
		applybutton.setTextAppearance(this, R.style.namestrwhite1);
		applybutton.setLayoutParams(applybutton_parm);
		applybutton_parm.setMargins(0, 0, 10, 0);
		bottomcontent.addView(applybutton);
		// Default does not move the highlights. It writes the default values into the tags of the
		// rows now selected, turns notifications on and saves, so all four selection fields must
		// be set. The Integer tags 15 and 13 still parse, because Applysettings calls toString
		// before parsing.
		applybutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				headingsize.setTag(15);
				contentsize.setTag(13);
				headingcolor.setTag("#FC494D");
				contentcolor.setTag("#333333");
				toglebut.setChecked(true);
				new Applysettings(KMSettings.this).execute();
			}
		});
		Button applybutton1 = new Button(this);
		applybutton1.setLayoutParams(new LinearLayout.LayoutParams(
				(dispmesurement.getWidth() / 2) - 15,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		applybutton1.setText("Apply");
		applybutton1.setBackgroundResource(R.drawable.buttonapply);
		applybutton1.setTextAppearance(this, R.style.namestrwhite1);
		bottomcontent.addView(applybutton1);
		applybutton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Apply saves whatever rows are selected now, together with the toggle state.
				new Applysettings(KMSettings.this).execute();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_kmsettings, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every action bar item leaves the settings screen.
		onBackPressed();
		return true;

	}

	/**
	 * Going back sets General's category and main URL and MainActivity's page index to fixed
	 * values before finishing with a right-slide transition.
	 */
	@Override
	public void onBackPressed() {
		General.catogry = "பெரம்பலூர் மாவட்டச்செய்திகள்";
		MainActivity.postpage = 0;
		General.Main_url = "http://app.news.example/api?c_id=33&start=0";
		finish();
		overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
		super.onBackPressed();
	}

	/**
	 * Fetches each given URL with a GET on the background thread and joins every response line,
	 * with the newlines dropped, into one string. onPostExecute does nothing, so the result is
	 * discarded.
	 */
	public static class UpdateNofify extends AsyncTask<String, Void, String> {
		public Context ctx;

		public UpdateNofify(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... uri) {

			String responseString = "";
			// With several URLs the bodies are appended in order; a failing URL prints its error
			// and the loop goes on to the next one.
			for (String s : uri) {

				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(s);

				try {
					HttpResponse response = httpclient.execute(httpget);
					InputStream inputStream = response.getEntity().getContent();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					String line;
					while ((line = bufferedReader.readLine()) != null) {
						responseString = responseString + line;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Aborting in finally releases the request whether or not the body was read.
					httpget.abort();
				}
			}
			return responseString;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String dataFetched) {
		}
	}

	/**
	 * An inner, non-static class, so doInBackground can read the activity's four selection fields
	 * and toggle directly. onPreExecute shows progress, doInBackground writes the row, and
	 * onPostExecute reloads it and navigates.
	 */
	public class Applysettings extends AsyncTask<String, Void, String> {
		public Context ctx;

		public Applysettings(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Any failure to show progress is ignored, so saving still goes ahead.
				General.Show_progress(ctx);
			} catch (Exception e) {

			}

		}

		@Override
		protected String doInBackground(String... uri) {
			SQLiteDatabase db = null;
			try {

				db = ctx.openOrCreateDatabase("Kalaimalar.db",
						Context.MODE_PRIVATE, null);
				// Column order matters, because onPostExecute reads the row by index 0 to 4 in
				// this order.
				db.execSQL("CREATE TABLE IF NOT EXISTS kmsettings(hsize INTEGER,csize INTEGER,hcolor VARCHARE,ccolor VARCHARE,service INTEGER)");
				// Clearing first keeps at most one settings row, so the reload sees only the row
				// inserted below.
				db.execSQL("DELETE FROM kmsettings;");
				ContentValues dbvalues = new ContentValues();
				// The tag is either a String set at build time or an Integer set by Default;
				// toString turns both into text before parsing.
				dbvalues.put("hsize",
						Integer.parseInt(headingsize.getTag().toString()));
				dbvalues.put("csize",
						Integer.parseInt(contentsize.getTag().toString()));
				dbvalues.put("hcolor", headingcolor.getTag().toString());
				dbvalues.put("ccolor", contentcolor.getTag().toString());
				// The toggle is stored as 1 for on and 0 for off, the same encoding
				// General.startservice uses.
				if (toglebut.isChecked()) {
					dbvalues.put("service", 1);

				} else {
					dbvalues.put("service", 0);
				}
				db.insert("kmsettings", null, dbvalues);
			} catch (Exception e) {
				// Any exception is only printed. If it is thrown after the delete, the table stays
				// empty.
				e.printStackTrace();
			} finally {
				// Closing in finally releases the database before onPostExecute opens it again.
				if (db != null)
					db.close();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String dataFetched) {
			
			// Runs on the UI thread: copies the saved row into General's static settings and uses
			// the built-in defaults when the table does not exist. Any exception here is
			// swallowed, and the transition, the notify request and hiding progress still follow.
			try {
				SQLiteDatabase db = ctx.openOrCreateDatabase("Kalaimalar.db",
						Context.MODE_PRIVATE, null);
				if (General.isTableExists("kmsettings", db)) {
					Cursor c = db.rawQuery("SELECT * FROM kmsettings", null);
					if (c != null) {
						// If there were several rows the last one read would win. With an empty
						// table General keeps its earlier values, but MainActivity still starts.
						while (c.moveToNext()) {
							// Values are read as strings and parsed, so the integer columns must
							// hold numeric text.
							General.Headingsize = Integer
									.parseInt(c.getString(0));// hsize
							General.Contentsize = Integer
									.parseInt(c.getString(1));// csize
							General.Headingcolor = c.getString(2);// hcolor
							General.Contentcolor = c.getString(3);// ccolor
							General.startservice = Integer.parseInt(c
									.getString(4));// service
						}
						c.close();
						// postpage is reset to 0 before every start of MainActivity in all three
						// branches.
						MainActivity.postpage = 0;
						ctx.startActivity(new Intent(ctx, MainActivity.class));

					} else {
						// These fallbacks match what the Default button saves: sizes 15 and 13,
						// colors #FC494D and #333333, notifications on.
						General.Headingsize = 15;
						General.Contentsize = 13;
						General.Headingcolor = "#FC494D";
						General.Contentcolor = "#333333";
						General.startservice = 1;
						MainActivity.postpage = 0;
						ctx.startActivity(new Intent(ctx, MainActivity.class));

					}

				} else {
					General.Headingsize = 15;
					General.Contentsize = 13;
					General.Headingcolor = "#FC494D";
					General.Contentcolor = "#333333";
					General.startservice = 1;
					MainActivity.postpage = 0;
					ctx.startActivity(new Intent(ctx, MainActivity.class));
				}

				db.close();
			} catch (Exception e) {

			}
			// This is the outer activity's transition, reached because this task is an inner
			// class.
			overridePendingTransition(R.anim.slide_right_out,
					R.anim.slide_right_in);
			// Sends the freshly loaded startservice flag with the registration id as a separate
			// task, so this method does not wait for the server.
			new UpdateNofify(ctx).execute("http://app.news.example/notifyapi?task=update1&regid="
					+ General.RegID + "&notify=" + General.startservice);
			// Progress is hidden last, after navigation and the notify request have been started.
			General.Hide_progress(ctx);

		}
	}
}

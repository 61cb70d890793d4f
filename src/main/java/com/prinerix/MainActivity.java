/*
 * Shows a paged news list built entirely in code, with a navigation drawer, an options menu and an
 * exit confirmation. onCreate lays out a scrolling list above a bottom advertisement strip and
 * starts FetchDataTask for offset 0. The task downloads the feed off the UI thread and hands the
 * text to parseJSON, which appends each item to the static mainjsonarray and adds a clickable row
 * to postpanel. parseJSON then chains the next FetchDataTask while pages come back full. The
 * activity, the tasks and row clicks share the static fields, so postpage and mainjsonarray must
 * be reset together before a fresh list starts.
 */
package com.prinerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives drawer selections through NavigationDrawerCallbacks and swaps a numbered
 * PlaceholderFragment into the container.
 */
public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	public RelativeLayout globalpanel = null;
	/**
	 * Set in onCreate and read by parseJSON, which sizes each thumbnail as a square a quarter of
	 * its width.
	 */
	public static Display dispmesurement = null;
	/**
	 * Receives the category header, its rule and one row plus divider per item; a fetch for offset
	 * 0 empties it first so a refreshed list does not keep old rows.
	 */
	public static LinearLayout postpanel = null;
	/**
	 * Its first child is always postpanel; while a later page loads, a ProgressBar is appended
	 * after it, and onPostExecute relies on that order to remove the spinner.
	 */
	public static LinearLayout listpanel = null;
	/**
	 * These three are filled by a row click just before ScreenSlideActivity starts, from the row's
	 * index into mainjsonarray.
	 */
	public static JSONArray selecteddetails = null;
	public static Bitmap selectedimage = null;
	public static int selecteddetailsindex = 0;
	/**
	 * Offset of the next page to request; parseJSON adds the category header only while it is 0
	 * and adds 5 after each page it lays out.
	 */
	public static int postpage = 0;
	/**
	 * Every item laid out in the current list, in row order, so a row's tag is its index here.
	 * FetchDataTask compares its own pagelist with this reference to drop pages of a replaced
	 * list.
	 */
	public static JSONArray mainjsonarray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		try {
			// mainjsonarray and postpage are static and outlive this activity. They are reset here
			// so the list is rebuilt from the first page and row tags restart at 0.
			postpage = 0;
			mainjsonarray = new JSONArray();
			globalpanel = (RelativeLayout) findViewById(R.id.Mainpanel);
			dispmesurement = getWindowManager().getDefaultDisplay();
			LinearLayout topcontent = new LinearLayout(MainActivity.this);
			topcontent.setOrientation(LinearLayout.VERTICAL);
			// The height leaves room for the action bar and the 95-pixel bottom strip plus a
			// further margin; for a 1280-pixel display and a 96-pixel action bar it is 1280 - 96 -
			// 145 = 1039 pixels.
			RelativeLayout.LayoutParams topcontent_parms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					dispmesurement.getHeight() - General.getActionBarHeight(this)
							- 145);
			topcontent.setLayoutParams(topcontent_parms);
			// The rule is added after setLayoutParams, which works because the view keeps this
			// same params object and reads it at layout time.
			topcontent_parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			globalpanel.addView(topcontent);

			LinearLayout bottomcontent = new LinearLayout(MainActivity.this);
			bottomcontent.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams bottomcontent_parms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 95);
			bottomcontent.setLayoutParams(bottomcontent_parms);
			bottomcontent_parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomcontent.setBackgroundColor(Color.parseColor("#d1d1d1"));
			globalpanel.addView(bottomcontent);

			// Advertisement banner at the bottom
			new General.GetAdvertisement(MainActivity.this, bottomcontent, dispmesurement.getWidth()).execute("url");

			// The view tree runs topcontent, ScrollView, scrollpanel, listpanel, postpanel, so
			// rows added to postpanel scroll while the bottom strip stays fixed.
			ScrollView contentscroll = new ScrollView(MainActivity.this);
			RelativeLayout.LayoutParams contentscroll_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			topcontent.addView(contentscroll, contentscroll_layout);
			LinearLayout scrollpanel = new LinearLayout(MainActivity.this);
			scrollpanel.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams scrollpanel_parms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			scrollpanel.setLayoutParams(scrollpanel_parms);
			contentscroll.addView(scrollpanel);

			listpanel = new LinearLayout(MainActivity.this);
			listpanel.setOrientation(LinearLayout.VERTICAL);
			listpanel.setBackgroundColor(Color.parseColor("#d1d1d1"));
			LinearLayout.LayoutParams listpanel_parms = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			listpanel.setLayoutParams(listpanel_parms);
			listpanel.setGravity(Gravity.CENTER);
			scrollpanel.addView(listpanel);
			// Each onCreate replaces the static panels, so tasks and parseJSON draw into the views
			// of the newest activity.
			postpanel = new LinearLayout(MainActivity.this);

			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams postpanel_parms = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			postpanel_parms.setMargins(10, 10, 10, 5);
			postpanel.setLayoutParams(postpanel_parms);
			listpanel.addView(postpanel);

			// Starts at page 0, so a new activity gets the progress, the header and a cleared list.
			new FetchDataTask(MainActivity.this, postpage).execute(General.Main_url);

			// Creates a folder named KM at the root of external storage when it is absent; mkdir
			// makes only that last level.
			File folder = new File(Environment.getExternalStorageDirectory()
					+ "/KM");

			if (!folder.exists()) {
				folder.mkdir();
			}

			// PUSH NOTIFICATIONS CHECK
			com.prinerix.pushnotifications.MainActivity
					.pushnotification(MainActivity.this);

		} catch (Exception e) {
		}

	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Drawer positions start at 0 and sections at 1, so position 2 shows section 3.
		fragmentManager
				.beginTransaction()
				.replace(R.id.container,
						PlaceholderFragment.newInstance(position + 1)).commit();
	}

	/**
	 * Called from PlaceholderFragment.onAttach with the section number; it changes nothing, so
	 * mTitle keeps the activity title that restoreActionBar shows.
	 */
	public void onSectionAttached(int number) {
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; anything not handled
		// here is passed on to the superclass.
		int id = item.getItemId();

		// Category choice is delegated to NavigationDrawerFragment.FetchCategory, which is given
		// this activity and a fixed endpoint.
		if (id == R.id.action_category) {
			new NavigationDrawerFragment.FetchCategory(MainActivity.this).execute("http://app.newsportal.example/api");
		} else if (id == R.id.action_settings) {
			startActivity(new Intent(MainActivity.this,
					KMSettings.class));
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} else if (id == R.id.action_logout) {

			// The dialog is shown and the device vibrates for 500 ms at once; only Yes starts
			// SplashScreen, and No just dismisses.
			AlertDialog.Builder alert = new AlertDialog.Builder(
					MainActivity.this);
			alert.setTitle("Exit");
			alert.setMessage("Are you sure want to close this app?");
			alert.setIcon(R.drawable.klogo);
			alert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Intent intent = new Intent(MainActivity.this,
									SplashScreen.class);
							// With CLEAR_TOP, if SplashScreen is already in this task, the
							// activities above it, this one included, are finished and
							// SplashScreen receives the intent with the EXIT extra.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EXIT", true);
							startActivity(intent);

						}
					});
			AlertDialog alertDialog = alert.create();

			alertDialog.show();
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(500);

		}
		else if (id == R.id.refresh) {
			// Resetting both before the fetch makes the next parse add a fresh header and start
			// row tags at 0; replacing the array also makes any task still holding the old one
			// drop its page.
			postpage = 0;
			mainjsonarray = new JSONArray();
			new FetchDataTask(MainActivity.this, postpage)
					.execute(General.Main_url);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number travels in the arguments bundle, so it is still available if the
			// system re-creates the fragment.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// The host must be a MainActivity; attaching to another activity makes the cast below
			// throw ClassCastException.
			super.onAttach(activity);
			((MainActivity) activity).onSectionAttached(getArguments().getInt(
					ARG_SECTION_NUMBER));
		}
	}

	/**
	 * Downloads one page of the feed and, on the UI thread, lays it out through parseJSON.
	 * pagecount is the requested offset: 0 shows the full-screen progress and clears postpanel,
	 * any other value only removes the inline spinner when done.
	 */
	public static class FetchDataTask extends AsyncTask<String, Void, String> {

		public Context ctx;
		public int pagecount = 0;
		// The list this page belongs to. A refresh or a new category replaces mainjsonarray, and
		// a page of the old list is then dropped instead of being appended to the new one.
		public JSONArray pagelist = mainjsonarray;

		public FetchDataTask(Context context, int pcount) {
			this.ctx = context;
			this.pagecount = pcount;
		}

		/**
		 * Concatenates the bodies of all given URLs line by line; readLine strips line breaks,
		 * which JSON does not need. A failing request keeps whatever was read so far, and if
		 * nothing was read the empty string makes onPostExecute fall into its catch branch.
		 */
		protected String doInBackground(String... params) {
			String contentRead = "";
			for (String url : params) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						contentRead += s;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Aborting in finally releases the connection whether the read finished or
					// threw.
					httpGet.abort();
				}
			}
			return contentRead;
		}

		protected void onProgressUpdate(Void... values) {
		}

		protected void onPostExecute(String dataFetched) {
			try {
				JSONObject json = new JSONObject(dataFetched);

				// Reference comparison, not content: a page requested before a refresh or category
				// change carries the old array and is not laid out, though its progress or spinner
				// is still cleared below.
				if (json != null && pagelist == mainjsonarray) {
					if (pagecount == 0)
						postpanel.removeAllViews();
					MainActivity.parseJSON(dataFetched, this.ctx);
				}
				// Page 0 hides the full-screen progress. Later pages instead remove the inline
				// spinner that parseJSON added to listpanel.
				if (pagecount == 0)
					General.Hide_progress(ctx);
				else {
					// listpanel always holds postpanel as its first child, so a count of one
					// means there is no spinner to remove.
					if (listpanel.getChildCount() > 1) {
						listpanel.removeViewAt(listpanel.getChildCount() - 1);
					}
				}
			} catch (Exception ex) {
				// Reached when the body is not a JSON object, for example the empty string from a
				// failed download; it clears both kinds of progress so the screen is not left
				// loading.
				General.Hide_progress(ctx);
				if (listpanel.getChildCount() > 1) {
					listpanel.removeViewAt(listpanel.getChildCount() - 1);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			try {
				// Only the first page shows the full-screen progress; later pages rely on the
				// spinner parseJSON appended.
				if (pagecount == 0)
					General.Show_progress(ctx);

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Lays out one page of items into postpanel and starts the next page. It reads the static
	 * postpage rather than the task's pagecount, so the two must agree; onCreate and the refresh
	 * item keep them in step by resetting postpage before starting offset 0. When General.isOnline
	 * reports no connection, nothing is laid out and a dialog offers to go to SplashScreen.
	 */
	public static void parseJSON(String jsonfeddata, final Context ctx) {
		try {

			if (General.isOnline(ctx)) {
				JSONObject jsonResponse = new JSONObject(jsonfeddata);

				// optJSONArray yields null when "NewsApp" is absent or not an array; the first use
				// of it then throws, and the outer catch only logs it.
				JSONArray jsonMainNode = jsonResponse.optJSONArray("NewsApp");
				if (postpage == 0) {
					TextView headingtext = new TextView(ctx);
					// The header text comes from the first item, so on the first page an empty
					// array throws here and no rows are added.
					headingtext.setText(jsonMainNode.getJSONObject(0)
							.getString("category_name"));
					headingtext.setTextAppearance(ctx, R.style.headertxtbigbold);
					LinearLayout.LayoutParams headingtext_parms = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					headingtext_parms.setMargins(0, 0, 0, 0);
					headingtext.setPadding(10, 10, 10, 10);
					headingtext.setBackgroundColor(Color
							.parseColor("#f1f1f1"));
					headingtext.setLayoutParams(headingtext_parms);
					headingtext.setTextSize(General.Headingsize);
					headingtext.setTextColor(Color
							.parseColor(General.Headingcolor));
					postpanel.addView(headingtext);

					// For Line draw
					View linedraw = new View(ctx);
					LinearLayout.LayoutParams linedraw_parms = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
					linedraw.setBackgroundColor(Color.parseColor("#d5d5d5"));
					linedraw_parms.setMargins(0, 0, 0, 5);
					linedraw.setLayoutParams(linedraw_parms);
					postpanel.addView(linedraw);
				}
				for (int i = 0; i < jsonMainNode.length(); i++) {
					// Putting before tagging makes the tag the item's index: with 5 items already
					// stored, the next row's tag is 6 - 1 = 5.
					mainjsonarray.put(jsonMainNode.getJSONObject(i));
					LinearLayout rowpanel = new LinearLayout(ctx);
					rowpanel.setTag(mainjsonarray.length() - 1);
					rowpanel.setOrientation(LinearLayout.HORIZONTAL);
					rowpanel.setBackgroundResource(R.drawable.list_item_normal);
					rowpanel.setPadding(10, 10, 10, 10);
					RelativeLayout.LayoutParams rowpanel_parms = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					rowpanel.setLayoutParams(rowpanel_parms);
					postpanel.addView(rowpanel);
					rowpanel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								// Clears the previous selection, then reads the index back from
								// the clicked row's tag, so the selection is looked up in
								// mainjsonarray as it stands at click time.
								selecteddetails = null;
								selectedimage = null;
								selecteddetailsindex = 0;

								selecteddetailsindex = Integer.parseInt(v
										.getTag().toString());
								selecteddetails = General
										.arrayindexchanges(mainjsonarray,
												selecteddetailsindex);
								// ctx must be an Activity, since the transition call casts it; any
								// failure in the click is swallowed and no screen opens.
								ctx.startActivity(new Intent(ctx,
										ScreenSlideActivity.class));
								((Activity) ctx).overridePendingTransition(
										R.anim.slide_left_in,
										R.anim.slide_left_out);

							} catch (Exception e) {
							}

						}
					});

					// A thumbnail is added only when news_image is non-empty; rows without one
					// start directly with the text column. getString throws if the key is missing,
					// which ends the whole page in the outer catch.
					if (!jsonMainNode.getJSONObject(i)
							.getString("news_image").equals("")) {
						LoaderImageView imagediv = new LoaderImageView(ctx,
								"http://app.newsportal.example/upload/thumbs/"
										+ jsonMainNode.getJSONObject(i)
												.getString("news_image"));
						// Square thumbnail a quarter of the display width: a display 720 pixels
						// wide gives 180 by 180.
						imagediv.setLayoutParams(new RelativeLayout.LayoutParams(dispmesurement.getWidth()/4,dispmesurement.getWidth()/4));
						imagediv.setGravity(Gravity.CENTER);
						rowpanel.addView(imagediv);
					}

					LinearLayout rowtextpanel = new LinearLayout(ctx);
					rowtextpanel.setOrientation(LinearLayout.VERTICAL);
					rowtextpanel.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					rowpanel.addView(rowtextpanel);

					TextView title = new TextView(ctx);
					// Html.fromHtml renders tags and entities in the heading instead of showing
					// them as text.
					title.setText(Html.fromHtml(jsonMainNode.getJSONObject(i)
							.getString("news_heading")));
					title.setTextAppearance(ctx, R.style.headertxtbig);
					LinearLayout.LayoutParams datestrings_parms = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					datestrings_parms.setMargins(5, 0, 5, 5);
					title.setTextSize(General.Contentsize);
					title.setTextColor(Color.parseColor(General.Contentcolor));
					title.setLayoutParams(datestrings_parms);
					rowtextpanel.addView(title);

					TextView datestrings1 = new TextView(ctx);

					// The date gets a midnight time appended before
					// General.currentdateformessagecontent0 formats it; an empty date leaves the
					// TextView blank, but it is still added.
					if (!jsonMainNode.getJSONObject(i)
							.getString("news_date").equals("")) {
						datestrings1.setText(General
								.currentdateformessagecontent0(jsonMainNode
										.getJSONObject(i).getString(
												"news_date")
										+ " 00:00:00"));
					}

					datestrings1
							.setTextAppearance(ctx, R.style.namestrsmallgrayitalic);
					LinearLayout.LayoutParams datestrings_parms1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					datestrings_parms1.setMargins(10, 0, 10, 10);
					datestrings1.setLayoutParams(datestrings_parms1);
					rowtextpanel.addView(datestrings1);

					// For Line draw
					View linedraw1 = new View(ctx);
					LinearLayout.LayoutParams linedraw_parms1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
					linedraw1.setBackgroundColor(Color.parseColor("#d2d2d2"));
					linedraw_parms1.setMargins(15, 0, 15, 0);
					linedraw1.setLayoutParams(linedraw_parms1);
					postpanel.addView(linedraw1);
				}

				// Paging stops once the offset passes 15 or a page brings fewer than 5 items:
				// starting from 0 the offsets fetched are 0, 5, 10 and 15, and after the fourth
				// page postpage is 20, so at most 20 items are listed.
				postpage = postpage + 5;
				if (postpage <= 15 && jsonMainNode.length() == 5) {
					// Keeps everything before the first "start" in Main_url and appends the new
					// offset, so a URL ending in "start=0" becomes one ending in "start=5";
					// without "start" the whole URL gets "start=5" appended.
					String extraurl = General.Main_url.split("start")[0]
							+ "start=" + postpage;
					// The spinner is added to listpanel after postpanel. onPostExecute for a
					// later page removes listpanel's last child when there is more than one, and
					// that child is this spinner.
					ProgressBar innerloading = new ProgressBar(ctx, null,
							android.R.attr.progressBarStyle);
					listpanel.addView(innerloading);
					// The new task captures the current mainjsonarray as its pagelist, so a
					// refresh before it finishes makes it discard its page.
					new FetchDataTask(ctx, postpage).execute(extraurl);

				}

			} else {
				// When offline the page is not parsed, and the dialog's button starts SplashScreen
				// on top of the current screen.
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setTitle(SplashScreen.Nonetworkerror_title);
				alert.setMessage(SplashScreen.Nonetworkerror_content);
				alert.setIcon(R.drawable.infomation);
				alert.setPositiveButton(SplashScreen.Nonetworkerror_pbutton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ctx.startActivity(new Intent(
										ctx,
										SplashScreen.class));
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
				((Vibrator) ctx.getSystemService(VIBRATOR_SERVICE))
						.vibrate(500);
			}
		} catch (Exception ex) {
			Log.i("App", "Error parsing data" + ex.getMessage());
		}
	}

	/**
	 * Back first closes an open drawer; otherwise it shows the same exit confirmation as the exit
	 * menu item.
	 */
	@Override
	public void onBackPressed() {
		if (mNavigationDrawerFragment.mDrawerLayout
				.isDrawerOpen(mNavigationDrawerFragment.mFragmentContainerView)) {
			mNavigationDrawerFragment.mDrawerLayout.closeDrawers();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					MainActivity.this);
			alert.setTitle("Exit");
			alert.setMessage("Are you sure want to close this app?");
			alert.setIcon(R.drawable.klogo);
			alert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MainActivity.this,
									SplashScreen.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("EXIT", true);
							startActivity(intent);
						}
					});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(500);
		}
	}

	private float  downXValue;

}

/*
 * Shows a portrait splash screen and then starts MainActivity once a background download finishes.
 * The top three quarters of the screen hold a logo and the bottom quarter holds a spinner on a red
 * band. With an active network, a worker thread reads display settings from a local SQLite table
 * into General's static fields, or uses defaults, and then runs GetLoadingImage. That task fetches
 * a JSON feed, may download an image into General.Loadingimage, and opens MainActivity from
 * onPostExecute. Without a network, or if building the screen throws, a Retry/Close dialog appears
 * and the phone vibrates.
 */
package com.prinerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	public static String[] login;
	public static JSONArray termconditions;
	public static String urlsting = "", doctorname = "", Userid = "",
			sourceid = "", speciality = "";
	public static int jsons = 0;
	public static final String PREFS_NAME = "MyPrefsFile",
			PREFS_CURMOVIEXML = "prefsCurMovieXML",
			PREFS_SHOWDATES = "prefsShowDateXML";
	public static JSONArray jsondrugs = null;
	public int networkcheck = 0;
	public static int drugcount = 0, drugcount1 = 0;
	public static String Clinicname = "", Today = "";
	public Display display;
	public String mTheatName;
	public static RemoteViews remoteViews;
	public static int logincheck = 0;
	public static double getprocesstime = 0;
	/**
	 * Dialog text shared by the offline branch and the exception handler in onCreate, which both
	 * use the Nonetworkerror set.
	 */
	public static String Nonetworkerror_title = "Network error...!",
			Nonetworkerror_content = "Cannot connect to Internet.\nPlease check your connection settings and try again.",
			Nonetworkerror_pbutton = "Retry", Nonetworkerror_nbutton = "Close",
			Pingerror_title = "Network error...!",
			Pingerror_content = "Some data could not be loaded due to Network problem,please re-load again.",
			Pingerror_pbutton = "Reload", pingerror_nbutton = "Close";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is locked before the layout is sized, so the quarter split below is computed
		// from the portrait height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			// An EXIT extra that is present but false matches neither branch, so no layout is
			// built and the activity stays open with no content view.
			if (getIntent().hasExtra("EXIT")) {
				if (getIntent().getBooleanExtra("EXIT", false)) {
					finish();
				}
			} else {
				display = getWindowManager().getDefaultDisplay();
				RelativeLayout globalpanel = new RelativeLayout(this);
				globalpanel.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				setContentView(globalpanel);
				LinearLayout midLayout1 = new LinearLayout(this);
				midLayout1.setOrientation(LinearLayout.VERTICAL);
				midLayout1.setGravity(Gravity.CENTER);
				midLayout1.setBackgroundColor(Color.parseColor("#FC494D"));
				RelativeLayout.LayoutParams midParams1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, display.getHeight() / 4);
				midParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				globalpanel.addView(midLayout1, midParams1);

				LinearLayout midLayout = new LinearLayout(this);
				midLayout.setOrientation(LinearLayout.VERTICAL);
				midLayout.setGravity(Gravity.CENTER);
				midLayout.setBackgroundResource(R.drawable.back);
				RelativeLayout.LayoutParams midParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, display.getHeight() / 4 * 3);
				midParams.setMargins(0, 0, 0, 5);
				midParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				globalpanel.addView(midLayout, midParams);
				ImageView logoview = new ImageView(this);
				logoview.setImageResource(R.drawable.logo);
				RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
				midLayout.addView(logoview, logoParams);
				ProgressBar progressBar = new ProgressBar(this, null,
						android.R.attr.progressBarStyle);
				progressBar.setPadding(5, 5, 5, 5);
				midLayout1.addView(progressBar);

				if (isOnline()) {
					// The settings query and the task launch run off the UI thread, so onCreate
					// returns while the spinner is showing.
					new Thread() {
						int wait = 0;

						public void run() {
							try {
								super.run();
								// wait starts at 0 and becomes 100 after one pass, so this loop
								// sleeps exactly once for 100 ms.
								while (wait < 1) {
									sleep(100);
									wait += 100;
								}
							} catch (Exception e) {
								System.out.println("EXc=" + e);
							} finally {
								// This work sits in finally, so it still runs if the sleep is
								// interrupted.
								SQLiteDatabase db = openOrCreateDatabase(
										"Kalaimalar.db", Context.MODE_PRIVATE,
										null);
								if (General.isTableExists("kmsettings", db)) {
									Cursor cursor = db.rawQuery(
											"SELECT * FROM kmsettings", null);
									if (cursor != null) {
										// Columns are read by position: heading size, content
										// size, heading color, content color, then startservice,
										// with the first two and the last parsed as ints. Each row
										// overwrites the last, so the final row wins. An empty
										// table leaves General's existing values unchanged but
										// still starts the download.
										while (cursor.moveToNext()) {
											General.Headingsize = Integer
													.parseInt(cursor
															.getString(0));
											General.Contentsize = Integer
													.parseInt(cursor
															.getString(1));
											General.Headingcolor = cursor
													.getString(2);
											General.Contentcolor = cursor
													.getString(3);
											General.startservice = Integer
													.parseInt(cursor
															.getString(4));
										}
										cursor.close();
										new GetLoadingImage(SplashScreen.this)
												.execute("http://app.news-portal.example/api?cat_id=38");
									} else {
										// These defaults match the no-table branch below, so
										// General always gets values before MainActivity opens.
										General.Headingsize = 15;
										General.Contentsize = 13;
										General.Headingcolor = "#FC494D";
										General.Contentcolor = "#333333";
										General.startservice = 1;
										new GetLoadingImage(SplashScreen.this)
												.execute("http://app.news-portal.example/api?cat_id=38");
									}

								} else {
									General.Headingsize = 15;
									General.Contentsize = 13;
									General.Headingcolor = "#FC494D";
									General.Contentcolor = "#333333";
									General.startservice = 1;
									new GetLoadingImage(SplashScreen.this)
											.execute("http://app.news-portal.example/api?cat_id=38");
								}
								// The database can be closed here even though the task has just
								// started, because GetLoadingImage never uses it.
								db.close();
							}
						}
					}.start();

				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle(Nonetworkerror_title);
					alert.setMessage(Nonetworkerror_content);
					alert.setIcon(R.drawable.infomation);
					alert.setNegativeButton(Nonetworkerror_nbutton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Close queues a fresh SplashScreen and sends the task to the
									// background, so the check runs again when the user comes
									// back.
									startActivity(new Intent(
											SplashScreen.this,
											SplashScreen.class));
									moveTaskToBack(true);
								}
							});
					alert.setPositiveButton(Nonetworkerror_pbutton,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Retry finishes this instance and relaunches it with the same
									// intent, which repeats the online check.
									finish();
									startActivity(getIntent());
								}
							});
					alert.create().show();
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrate for 500 milliseconds
					v.vibrate(500);
				}
			}
		} catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(Nonetworkerror_title);
			alert.setMessage(Nonetworkerror_content);
			alert.setIcon(R.drawable.infomation);
			alert.setNegativeButton(Nonetworkerror_nbutton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Unlike the offline dialog, Close here finishes this instance after
							// queueing a new splash instead of moving the task back.
							startActivity(new Intent(SplashScreen.this,
									SplashScreen.class));
							finish();
						}
					});
			alert.setPositiveButton(Nonetworkerror_pbutton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							startActivity(getIntent());

						}
					});
			alert.create().show();
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 500 milliseconds
			v.vibrate(500);
		}

	}

	/**
	 * The nested class is static, so it reaches the activity only through ctx, which is used to
	 * launch MainActivity.
	 */
	public static class GetLoadingImage extends AsyncTask<String, Void, String> {

		public int output = 0;
		public Context ctx;

		public GetLoadingImage(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {

			// content is declared outside the loop, so text from every URL in params is joined
			// into one string with line breaks dropped. The parse below expects a single JSON
			// object, which holds only when one URL is passed, as onCreate does.
			String content = "";
			for (String url : params) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {

					HttpResponse httpresponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpresponse.getEntity();
					InputStream is = httpEntity.getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(is));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						content += s;
					}
					JSONObject jObj = new JSONObject(content);
					// optJSONArray returns null when the "NewsApp" key is missing. The next line
					// then throws, the catch sets output to 0, and no image is loaded.
					JSONArray jArray = jObj.optJSONArray("NewsApp");
					// Only the first entry is used. An empty image name skips the download and
					// leaves General.Loadingimage as it was.
					if(!jArray.getJSONObject(0).getString("news_image").equals("")){
						JSONObject jobj1 = jArray.getJSONObject(0);
						URL img_value = new URL(
								"http://app.news-portal.example/upload/" + jobj1.getString("news_image"));
						HttpURLConnection mHttpUrlConnection = (HttpURLConnection) img_value
								.openConnection();
						mHttpUrlConnection.setDoInput(true);
						mHttpUrlConnection.connect();
						InputStream mInpuStream = mHttpUrlConnection.getInputStream();
						// decodeStream returns null for data it cannot decode, and that null is
						// stored as the loading image.
						General.Loadingimage = BitmapFactory
								.decodeStream(mInpuStream);
						mInpuStream.close();
						mHttpUrlConnection.disconnect();
					}
					
					
					// output is set to 1 only if parsing, and any image download, got this far
					// without throwing.
					output = 1;
				} catch (Exception e) {
					output = 0;
				} finally {
					// The request is aborted on both success and failure, which releases the
					// connection for this URL.
					httpGet.abort();
				}
			}

			// The raw text is returned even if parsing failed. onPostExecute does not read it.
			return content;
		}

		@Override
		protected void onPostExecute(String dataFetched) {
			try {
				ctx.startActivity(new Intent(this.ctx,
						MainActivity.class));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * This reports a connected active network, not whether the server can actually be reached.
	 */
	private Boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the menu inflated from R.menu.main.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Ends the whole app process when this activity is destroyed after an EXIT request, so every
		// static field in the app (General settings, the loading image, the fields above) is lost
		// and rebuilt on the next launch. A splash destroyed on Retry, or by the system while the
		// list is in use, leaves the process running. super.onDestroy() runs only if the kill has
		// not already taken effect.
		if (getIntent().getBooleanExtra("EXIT", false))
			android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}

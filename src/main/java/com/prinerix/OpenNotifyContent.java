/*
 * Shows one news item passed as a JSON string in the launching intent's "Content" extra, building
 * the whole screen in code. onCreate builds a grey root, a scroll view and a padded vertical
 * panel. It records the default display in the static dispmesurement, then hands the inner post
 * panel to createdetails. createdetails adds the heading, a divider, the date, an optional image
 * and the description in that order. Back or any menu item resets General.Main_url and either just
 * closes or, when the list screen's panel is null, restarts the splash screen.
 */
package com.prinerix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

public class OpenNotifyContent extends ActionBarActivity {
	public static Display dispmesurement=null;
public String counts="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while building is caught and ignored, so the activity stays on screen with
		// whatever views were added before the failure.
		try {
			RelativeLayout global_panel = new RelativeLayout(this);
			RelativeLayout.LayoutParams global_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			global_panel.setLayoutParams(global_layout);
			global_panel.setGravity(Gravity.FILL);
			global_panel.setBackgroundColor(Color.parseColor("#d1d1d1"));
			setContentView(global_panel);
			// Set before createdetails is called at the end of this method; moving it later would
			// leave dispmesurement null when the image height is computed.
			dispmesurement = getWindowManager().getDefaultDisplay();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FC494D")));
			 ScrollView contentscroll=new ScrollView(OpenNotifyContent.this);

			RelativeLayout.LayoutParams contentscroll_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			global_panel.addView(contentscroll,contentscroll_layout);
			LinearLayout contentpanel = new LinearLayout(this);
			contentpanel.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams body_panel_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentpanel.setLayoutParams(body_panel_layout);
			contentpanel.setPadding(10, 10, 10, 10);	
			contentscroll.addView(contentpanel);
			LinearLayout postpanel = new LinearLayout(this);
			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams postpanel_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			postpanel.setLayoutParams(postpanel_layout);
			contentpanel.addView(postpanel);
		
			createdetails(postpanel);
	
			
		} catch (Exception e) {
		}
	}

	
	/**
	 * Reads the JSON from the "Content" extra; a missing extra or unparsable text throws into the
	 * catch below, leaving the panel empty. news_heading and news_description are rendered as
	 * HTML, so markup in them shows formatted. Fields read with get or getString must exist,
	 * otherwise the exception ends building at that point and the views already added remain.
	 */
	public void createdetails(LinearLayout postpanel){
		try{
			JSONObject jsonChildNode = new JSONObject(getIntent()
					.getStringExtra("Content"));
			
		
			
			TextView headingtext=new TextView(OpenNotifyContent.this);
			headingtext.setText(Html.fromHtml(jsonChildNode.get("news_heading").toString()));
			headingtext.setTextAppearance(OpenNotifyContent.this,R.style.headertxtbigbold);
			LinearLayout.LayoutParams headingtext_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headingtext_parms.setMargins(0, 0, 0, 0);
			headingtext.setPadding(10, 10, 10, 10);
			headingtext.setBackgroundColor(Color.parseColor("#f1f1f1"));
			headingtext.setLayoutParams(headingtext_parms);
			postpanel.addView(headingtext);
			
			
			View linedraw=new View(OpenNotifyContent.this);
			// A full-width view one pixel tall with a background colour, acting as a divider under
			// the heading.
			LinearLayout.LayoutParams linedraw_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			linedraw.setBackgroundColor(Color.parseColor("#d5d5d5"));
			linedraw_parms.setMargins(0, 0, 0, 5);
			linedraw.setLayoutParams(linedraw_parms);
			postpanel.addView(linedraw);
			
			
			TextView datestrings=new TextView(OpenNotifyContent.this);
			// An empty date skips formatting, but the TextView is still added and keeps its
			// spacing. The stored value is a date only, so a midnight time is appended before
			// formatting: a value D is passed as "D 00:00:00".
			if(!jsonChildNode.getString("news_date").equals(""))
			{
				datestrings.setText(General.currentdateformessagecontent0(jsonChildNode.getString("news_date")+" 00:00:00"));
			}
			
			datestrings.setTextAppearance(OpenNotifyContent.this,R.style.namestrsmallgrayitalic);
			LinearLayout.LayoutParams datestrings_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			datestrings_parms.setMargins(10, 5, 10, 10);
			
			datestrings.setLayoutParams(datestrings_parms);
			postpanel.addView(datestrings);
			
			// The image is added only when the device is online and news_image is non-empty; its
			// URL is the fixed upload path followed by the image name.
			if(General.isOnline(OpenNotifyContent.this) && !jsonChildNode.getString("news_image").equals("")){
				LoaderImageView imagediv=new LoaderImageView(OpenNotifyContent.this, "http://app.newsportal.example/upload/"+jsonChildNode.getString("news_image"));
				// Height is half the display height, e.g. a 1280 px tall display gives a 640 px
				// image. The margins set a few lines later change this same params object, so they
				// still apply.
				LinearLayout.LayoutParams imagediv_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dispmesurement.getHeight()/2);
				imagediv.setGravity(Gravity.CENTER);				
				imagediv.setLayoutParams(imagediv_parms);
				imagediv_parms.setMargins(10, 10, 10, 10);
				imagediv.setBackgroundColor(Color.parseColor("#d5d5d5"));
				postpanel.addView(imagediv);
				General.saveintofileopengalleryloaderview(OpenNotifyContent.this, imagediv);
			}
		
			TextView descriptiontext=new TextView(OpenNotifyContent.this);
			descriptiontext.setText(Html.fromHtml(jsonChildNode.get("news_description").toString()));
			descriptiontext.setTextAppearance(OpenNotifyContent.this,R.style.headertxtbig1);
			LinearLayout.LayoutParams descriptiontext_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			descriptiontext_parms.setMargins(10, 10, 10, 10);
			descriptiontext.setLayoutParams(descriptiontext_parms);
			postpanel.addView(descriptiontext);
			
			
		}catch(Exception e){
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_kmsettings, menu);
		return true;
	}


	/**
	 * Every menu item, including the home-as-up arrow enabled in onCreate, is handled as back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
			onBackPressed();
		} catch(Exception e){
			
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// The list URL is reset to a fixed value whose start parameter is 0 before leaving.
		General.Main_url="http://app.newsportal.example/api?c_id=33&start=0";
		// A null MainActivity.listpanel is taken to mean the list screen is not alive, so the
		// splash screen is started instead of only closing.
		if (MainActivity.listpanel!= null){
			 finish();
		} else {

			finish();
			Intent notifyintent = new Intent(OpenNotifyContent.this, SplashScreen.class);
			startActivity(notifyintent);
		}
		// The superclass back handling still runs after finish in both branches.
		super.onBackPressed();
	}


}

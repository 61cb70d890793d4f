/*
 * Builds one page of a swipeable news viewer, where each instance shows the item at its page index
 * in the shared MainActivity.selecteddetails array. create stores the index in the fragment
 * arguments, and onCreate reads it back and records the display in the static dispmesurement.
 * onCreateView then builds the page in code: a heading, a divider, a row holding the date and a
 * share button, an optional image and the description. Heading and description size and colour
 * come from General fields, so changing those fields affects every page built afterwards.
 */
package com.prinerix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

public class ScreenSlidePageFragment extends Fragment {
	public static final String ARG_PAGE = "page";
	public static Display dispmesurement=null;
	private int mPageNumber;

	/**
	 * Stores the index in the arguments Bundle so it survives when the system recreates the
	 * fragment; the empty public constructor below is what that recreation uses.
	 */
	public static ScreenSlidePageFragment create(int pageNumber) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public ScreenSlidePageFragment() {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is expected to be non-null, so pages must be made through create; a
		// fragment built with the bare constructor would throw here.
		mPageNumber = getArguments().getInt(ARG_PAGE);
		// Static and shared by all pages; onCreate runs before onCreateView, so this is set before
		// the image height is computed.
		dispmesurement = getActivity().getWindowManager().getDefaultDisplay();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView contentscroll = new ScrollView(getActivity());
		RelativeLayout.LayoutParams contentscroll_layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Any exception is swallowed and the scroll view is still returned, so a bad index or
		// missing field yields a page holding only what was added before the failure.
		try {
			
			LinearLayout contentpanel = new LinearLayout(getActivity());
			contentpanel.setBackgroundColor(Color.parseColor("#d1d1d1"));
			contentpanel.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams body_panel_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentpanel.setLayoutParams(body_panel_layout);
			contentpanel.setPadding(10, 10, 10, 10);	
			contentscroll.addView(contentpanel);
			LinearLayout postpanel = new LinearLayout(getActivity());
			postpanel.setBackgroundResource(R.drawable.msgcontent);
			postpanel.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams postpanel_layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			postpanel.setLayoutParams(postpanel_layout);
			contentpanel.addView(postpanel);

				// The page number indexes the shared array directly, so page 0 shows the first
				// item; an index past the end throws into the catch.
				JSONObject jsonChildNode = MainActivity.selecteddetails.getJSONObject(mPageNumber);	
		
			
			TextView headingtext=new TextView(getActivity());
			headingtext.setText(Html.fromHtml(jsonChildNode.get("news_heading").toString()));
			headingtext.setTextAppearance(getActivity(),R.style.headertxtbigbold);
			LinearLayout.LayoutParams headingtext_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headingtext_parms.setMargins(0, 0, 0, 0);
			headingtext.setPadding(10, 10, 10, 10);
			headingtext.setBackgroundColor(Color.parseColor("#f1f1f1"));
			headingtext.setLayoutParams(headingtext_parms);
			// Applied after setTextAppearance so these General values override the style's size
			// and colour.
			headingtext.setTextSize(General.Headingsize);
			headingtext.setTextColor(Color.parseColor(General.Headingcolor));
			postpanel.addView(headingtext);
			
			
			View linedraw=new View(getActivity());
			LinearLayout.LayoutParams linedraw_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				
			linedraw.setBackgroundColor(Color.parseColor("#d2d2d2"));
			linedraw_parms.setMargins(0, 0, 0, 5);
			linedraw.setLayoutParams(linedraw_parms);
			postpanel.addView(linedraw);
			
			// A row that places the date at the left edge and the share icon at the right edge.
			RelativeLayout datrestrshare=new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams datrestrshare_prms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			datrestrshare.setLayoutParams(datrestrshare_prms);
			datrestrshare.setPadding(5, 5, 10, 5);
			postpanel.addView(datrestrshare);
			
			
			TextView datestrings=new TextView(getActivity());
			if(!jsonChildNode.getString("news_date").equals(""))
			{
				// The leading space separates the text from the date icon set below; the midnight
				// time is appended because the stored value has no time part.
				datestrings.setText(" "+General.currentdateformessagecontent0(jsonChildNode.getString("news_date")+" 00:00:00"));
			}
			
			datestrings.setTextAppearance(getActivity(),R.style.namestrsmallgrayitalic);
			RelativeLayout.LayoutParams datestrings_parms=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			datestrings_parms.setMargins(5, 5, 10, 10);
		
			datestrings.setLayoutParams(datestrings_parms);
			
			// The rule is added after setLayoutParams, but it changes the same params object, so
			// it still takes effect at layout.
			datestrings_parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			datestrings.setGravity(Gravity.CENTER_VERTICAL);
			datestrings.setCompoundDrawablesWithIntrinsicBounds( R.drawable.dateicon, 0, 0, 0);
			datrestrshare.addView(datestrings);
			
			ImageView shareicon=new ImageView(getActivity());
			// The heading is kept in the tag so the click handler can read it from the clicked
			// view.
			shareicon.setTag(jsonChildNode.get("news_heading").toString());
			shareicon.setBackgroundResource(R.drawable.share);
			// Fixed at 35 by 35 pixels, not scaled by screen density.
			RelativeLayout.LayoutParams shareicon_parms=new RelativeLayout.LayoutParams(35, 35);
			shareicon_parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			shareicon.setLayoutParams(shareicon_parms);
			datrestrshare.addView(shareicon);
			
			shareicon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					try{
						// The shared text is the heading, a newline, then a store listing link
						// built from this app's package name; failures while sharing are ignored.
						General.shareTextUrl(getActivity(), v.getTag().toString()+"\nhttps://play.google.com/store/apps/details?id="+getActivity().getPackageName());
					}catch(Exception e){
						
					}
				}
				
			});
			
			// As on the single-item screen, the image appears only when online and news_image is
			// non-empty, at half the display height, e.g. 640 px on a 1280 px tall display.
			if(General.isOnline(getActivity()) && !jsonChildNode.getString("news_image").equals("")){
				LoaderImageView imagediv=new LoaderImageView(getActivity(), "http://app.newsportal.example/upload/"+jsonChildNode.getString("news_image"));
				LinearLayout.LayoutParams imagediv_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dispmesurement.getHeight()/2);
				imagediv.setGravity(Gravity.CENTER);				
				imagediv.setLayoutParams(imagediv_parms);
				imagediv_parms.setMargins(10, 10, 10, 10);
				imagediv.setBackgroundColor(Color.parseColor("#d5d5d5"));
				postpanel.addView(imagediv);
				General.saveintofileopengalleryloaderview(getActivity(), imagediv);
			}
		
			TextView descriptiontext=new TextView(getActivity());
			descriptiontext.setText(Html.fromHtml(jsonChildNode.get("news_description").toString()));
			descriptiontext.setTextAppearance(getActivity(),R.style.headertxtbig1);
			LinearLayout.LayoutParams descriptiontext_parms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			descriptiontext_parms.setMargins(10, 10, 10, 10);
			descriptiontext.setLayoutParams(descriptiontext_parms);
			// Like the heading, the description's size and colour override the style with General
			// values.
			descriptiontext.setTextSize(General.Contentsize);
			descriptiontext.setTextColor(Color.parseColor(General.Contentcolor));
			
			postpanel.addView(descriptiontext);
			
		
		} catch (Exception e) {
		}

		return contentscroll;

	}
	
	
	/**
	 * Returns the index that create stored in the arguments.
	 */
	public int getPageNumber() {
		return mPageNumber;
	}

}

/*
 * Shows the stories held in MainActivity.selecteddetails as swipeable pages, creating each page's
 * fragment on demand with ScreenSlidePageFragment.create for its position.
 */
package com.prinerix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

/**
 * Pages through the stories of MainActivity.selecteddetails, one ScreenSlidePageFragment each.
 */
public class ScreenSlideActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FC494D")));
		ViewPager pager = new ViewPager(this);
		// The pager is built in code, so it gets an id before the adapter is attached; the
		// fragment manager places page fragments into the container by that id.
		pager.setId(R.id.pager);
		setContentView(pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ScreenSlidePageFragment.create(position);
			}

			@Override
			public int getCount() {
				// Read on every call, so the page count follows whichever array MainActivity holds
				// at that moment.
				return MainActivity.selecteddetails.length();
			}
		});
	}
}

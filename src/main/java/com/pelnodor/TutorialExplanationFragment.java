/*
 * Explanation page of the tutorial. It inflates its layout, shrinks the title text to fit the
 * screen width using ScreenHelper, and fills a ViewPager with TutorialPagerAdapter pages under a
 * tab strip. It then opens the tab that matches the device manufacturer.
 */
package com.pelnodor;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

public class TutorialExplanationFragment extends Fragment {
	
	View rootView;
	ViewPager viewPager;
	TutorialPagerAdapter pagerAdapter;


	public static TutorialExplanationFragment newInstance() {
		return new TutorialExplanationFragment();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_explanation, container, false);
		
		// Both steps look up views inside rootView, so they must run after inflation.
		fitTitleText();
		setupPager();
		return rootView;
	}


	private void fitTitleText() {
		TextView title = (TextView) rootView.findViewById(R.id.tutorial_explanation_title);

		String text = title.getText().toString();
		TextPaint paint = title.getPaint();

		// Check the size of the text to fit into the width available.
		float targetTextSize = ScreenHelper.fitTextSize(text, ScreenHelper.screenWidth, ScreenHelper.screenWidth, paint);

		// The size from fitTextSize is divided by density before setTextSize, which takes sp; for
		// example, 48 at density 2.0 becomes 24.
		title.setTextSize(targetTextSize / ScreenHelper.density);
	}


	private void setupPager() {
		// Uses the child fragment manager because the pager's pages are nested inside this
		// fragment.
		pagerAdapter = new TutorialPagerAdapter(getChildFragmentManager(), getActivity());

		viewPager = (ViewPager) rootView.findViewById(R.id.pagerExp);
		viewPager.setAdapter(pagerAdapter);

		PagerTabStrip pagerTabStrip = (PagerTabStrip)rootView.findViewById(R.id.pager_title_strip_exp);
		pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.tutorial_explanation_tab_indicator_color));

		// Tab titles are 15sp, and tabs other than the current one are drawn at half opacity.
		pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
		pagerTabStrip.setNonPrimaryAlpha(0.5f);

		selectInitialPage();
	}


	private void selectInitialPage() {
		// The manufacturer match ignores case, so "HTC" and "htc" both open tab 1. Huawei opens
		// tab 3, Sony tab 2, and Samsung and every other maker tab 0.
		if (Build.MANUFACTURER.equalsIgnoreCase("htc")) {
			viewPager.setCurrentItem(1);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
			viewPager.setCurrentItem(3);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			viewPager.setCurrentItem(0);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
			viewPager.setCurrentItem(2);
		} else {
			viewPager.setCurrentItem(0);
		}
	}
}

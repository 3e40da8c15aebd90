/*
 * Tutorial screen that swaps three fragments in one container: a menu (page 1), an explanation
 * (page 2) and a resize-widget page (page 3). The fragments are created once in onCreate and
 * reused. currentPage picks which one showCurrentPage commits, and onResume re-commits it each
 * time the screen returns. Back from a sub-page goes to the menu, and back from the menu shows an
 * interstitial and finishes. As a CmsListener, it forwards interstitial and native-ad events to
 * the menu fragment.
 */
package com.pelnodor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.melteVan.models.NativeAd;

import java.util.ArrayList;

public class TutorialActivity extends FragmentActivity implements com.melteVan.CmsManager.CmsListener {

	Fragment introFragment;
	Fragment explanationFragment;
	Fragment widgetFragment;
	ArrayList<NativeAd> nativeAds;

	private int currentPage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// ScreenHelper is set up before any fragment exists, because the explanation fragment
		// reads its screen width and density while building its view.
		ScreenHelper.initialize(this);

		introFragment = MenuFragment.newInstance();
		explanationFragment = TutorialExplanationFragment.newInstance();
		widgetFragment = ResizeWidgetFragment.newInstance();

		currentPage = 1;
	}


	@Override
	protected void onPause() {
		super.onPause();
		com.melteVan.CmsManager.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();

		com.melteVan.CmsManager.onResume(this, this);
		showCurrentPage();
	}


	// Pages: 1 -> menu, 2 -> explanation, 3 -> resize widget.
	public void setPage(int newNumber) {
		// Any number other than 2 or 3 falls to the default case and shows the menu.
		currentPage = newNumber;
		showCurrentPage();
	}


	public void showCurrentPage() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// Each case replaces the container's fragment with an open transition and commits at once.
		switch (currentPage) {
			case 2:
				ft.replace(R.id.tutorial_fragment_container, explanationFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
				break;
			case 3:
				ft.replace(R.id.tutorial_fragment_container, widgetFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
				break;
			default:
				ft.replace(R.id.tutorial_fragment_container, introFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
				break;
		}
	}


	@Override
	public void onBackPressed() {
		goBack(null);
	}


	public void goBack(View v) {
		// Page 1 asks for the back-to-main interstitial and finishes; pages 2 and 3 return to the
		// menu; any other page number does nothing.
		switch (currentPage) {
			case 1:
				com.melteVan.CmsManager.showInterstitial(this, getString(R.string.backToMainInterstitialId));
				finish();
				break;
			case 2:
			case 3:
				setPage(1);
				break;
		}
	}

	/***************************** CMS ************************************* CMS ************************************* CMS **************/
	@Override
	public void onCmsStarted(boolean first) {
	}

	@Override
	public void onBannerLoaded(String id) {
		ViewGroup banner = com.melteVan.CmsManager.getBanner(this, getString(R.string.bannerId));
		if (banner != null) {
			RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerR);
			bannerLayout.removeAllViews();
			bannerLayout.addView(banner);
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBannerFailed(String id) {
		findViewById(R.id.bannerR).setVisibility(View.GONE);
	}

	/**
	 * Native ads in the menu fragment pause while an interstitial is up and resume when it closes.
	 * introFragment must be a MenuFragment for these casts.
	 */
	@Override
	public void onInterstitialShown(String id) {
		((MenuFragment) introFragment).pauseNativeAds();
	}

	@Override
	public void onInterstitialClosed(String id) {
		((MenuFragment) introFragment).resumeNativeAds();
	}

	@Override
	public void onInterstitialLoaded(String id) {
	}

	@Override
	public void onInterstitialFailed(String id) {
	}

	@Override
	public void onNativeAdsLoaded(String id) {
		// Only nativeId loads are handled; the menu fragment receives a shallow copy of the list,
		// or null.
		if (id.equalsIgnoreCase(getString(R.string.nativeId))) {
			nativeAds = com.melteVan.CmsManager.getNativeAds(this, id);
			((MenuFragment) introFragment).setAdItems(this, nativeAds != null ? (ArrayList) nativeAds.clone() : null);
		}
	}

	@Override
	public void onStartAdShown() {
	}

	@Override
	public void onStartAdFinished() {

	}
}

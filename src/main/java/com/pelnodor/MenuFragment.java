/*
 * Builds the tutorial's menu page, where two buttons ask the hosting TutorialActivity to switch to
 * pages 2 and 3, and a native-ads pager shows ads taken from that activity. The pager is created
 * in onCreateView and filled from a copy of the activity's nativeAds list when that list has
 * items. On each resume the pager is shown or hidden by that list. The activity can drive the
 * pager later through the public start, stop, pause, resume and setAdItems methods.
 */
package com.pelnodor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.pelnodor.customComponents.NativeAdsPager;
import com.melteVan.models.NativeAd;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }
    
    View rootView;
    public NativeAdsPager adsPager;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        // The cast requires a TutorialActivity host; any other host activity throws
        // ClassCastException when the button is clicked.
        rootView.findViewById(R.id.tutorial_add_widget_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TutorialActivity)getActivity()).setPage(2);
            }
        });
        
        rootView.findViewById(R.id.tutorial_resize_widget_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TutorialActivity)getActivity()).setPage(3);
            }
        });
        
        // native ads
        adsPager = (NativeAdsPager) rootView.findViewById(R.id.nativeAdsPager);
        // Title, button-title and ad-label text colors come from color resources.
        adsPager.setup(0,
                NativeAdsPager.PlaceholderMode.PROGRESS_BAR, 0,
                false, getResources().getColor(R.color.native_ads_title_text_color), getResources().getColor(R.color.native_ads_button_title_text_color), getResources().getColor(R.color.native_ad_label_text_color));
        
        if (((TutorialActivity)getActivity()).nativeAds != null && ((TutorialActivity)getActivity()).nativeAds.size() > 0) {
            // The pager gets a shallow clone of the activity's list, so later adds or removes on
            // that list do not reach it; setAdItems below passes its list without copying.
            adsPager.setAds(getActivity(), (ArrayList) ((TutorialActivity)getActivity()).nativeAds.clone());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (adsPager != null) adsPager.resume();
        
        super.onResume(); 
        
        // Visibility is decided from the activity's list on every resume, so a list that became
        // empty or non-empty since the view was built hides or shows the pager.
        if (((TutorialActivity)getActivity()).nativeAds == null || ((TutorialActivity)getActivity()).nativeAds.size() == 0) {
            adsPager.setVisibility(View.GONE);
        } else {
            adsPager.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (adsPager != null) adsPager.pause();
    }
    
    /**
     * The null guards matter because adsPager stays null until onCreateView has run.
     */
    public void startAds() {
        if (adsPager != null) adsPager.restart();
    }
    
    public void stopAds() {
        if (adsPager != null) adsPager.stop();
    }
    
    public void pauseNativeAds() {
        if (adsPager != null) adsPager.pause();
    }
    
    public void resumeNativeAds() {
        if (adsPager != null) adsPager.resume();
    }
    
    public void setAdItems(Activity activity, ArrayList<NativeAd> adItems) {
        if (adsPager != null) adsPager.setAds(activity, adItems);
    }
}

package com.pelnodor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.pelnodor.customComponents.NativeAdsPager;
import com.melteVan.data.NativeAd;

import java.util.ArrayList;

public class MenuFragment extends j {

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }
    
    View rootView;
    public NativeAdsPager adsPager;
    
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        rootView.findViewById(R.id.tutorial_add_widget_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TutorialActivity)g()).setPage(2);
            }
        });
        
        rootView.findViewById(R.id.tutorial_resize_widget_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TutorialActivity)g()).setPage(3);
            }
        });
        
        // native ads
        adsPager = (NativeAdsPager) rootView.findViewById(R.id.nativeAdsPager);
        adsPager.setup(0,
                NativeAdsPager.LoadingIndicator.PROGRESS_BAR, 0,
                false, h().getColor(R.color.native_ads_title_text_color), h().getColor(R.color.native_ads_button_title_text_color), h().getColor(R.color.native_ad_label_text_color));
        
        if (((TutorialActivity)g()).nativeAds != null && ((TutorialActivity)g()).nativeAds.size() > 0) {
            adsPager.setAds(g(), (ArrayList) ((TutorialActivity)g()).nativeAds.clone());
        }
        return rootView;
    }

    @Override
    public void o() {
        if (adsPager != null) adsPager.resume();
        
        super.o(); 
        
        if (((TutorialActivity)g()).nativeAds == null || ((TutorialActivity)g()).nativeAds.size() == 0) {
            adsPager.setVisibility(View.GONE);
        } else {
            adsPager.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void d() {
        super.d();
        if (adsPager != null) adsPager.pause();
    }
    
    public void startAds() {
        if (adsPager != null) adsPager.start();
    }
    
    public void stopAds() {
        if (adsPager != null) adsPager.stop();
    }
    
    public void setAdItems(Activity activity, ArrayList<NativeAd> adItems) {
        if (adsPager != null) adsPager.setAds(activity, adItems);
    }
}

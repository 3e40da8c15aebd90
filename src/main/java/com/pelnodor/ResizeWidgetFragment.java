/*
 * Shows the resize-widget tutorial page: the fragment only inflates its layout, with no listeners
 * and no state beyond the kept root view.
 */
package com.pelnodor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

public class ResizeWidgetFragment extends Fragment {

    public static ResizeWidgetFragment newInstance() {
        return new ResizeWidgetFragment();
    }
    
    View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_resize_widget, container, false);

        return rootView;
    }
    
}

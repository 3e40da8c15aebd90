/*
 * Fragment that shows a single layout, chosen by setting layoutResId before its view is created;
 * the inflated view is kept in rootView.
 */
package com.pelnodor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SimpleLayoutFragment extends Fragment {
	
	public int layoutResId;
	View rootView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutResId, parent, false);
		return rootView;
	}
}

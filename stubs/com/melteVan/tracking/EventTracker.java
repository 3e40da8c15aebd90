// STAND-IN: the maker's analytics event tracker (a tracking service, not rebuilt here); it logs
// each event.
package com.melteVan.tracking;

import android.content.Context;
import android.util.Log;

public class EventTracker {

    public EventTracker(Context context) {
    }

    public void trackEvent(String category, String action, String label, String value) {
        Log.i("EventTracker", category + " / " + action + " / " + label + " / " + value);
    }
}

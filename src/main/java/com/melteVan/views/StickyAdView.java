/*
 * Shows an image in a WebView inside a square view, with a close button in the top-right corner.
 * buildLayout replaces all children and embeds the image path in an inline page; onMeasure then
 * squares the view and sizes the padding and close-button radius from it. bindTouchAction attaches
 * to the current WebView, so it must run after buildLayout.
 */
package com.melteVan.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.melteVan.tracking.EventTracker;
import com.melteVan.util.UrlPinger;

import java.util.Calendar;

public class StickyAdView extends RelativeLayout {

    CloseButton closeButton;
    WebView webView;
    RelativeLayout container;

    String html = "";
    String targetUrl;
    String trackingId;

    float cornerRadius;

    OnCloseListener listener;
    EventTracker tracker;

    public StickyAdView(Context context, float scale, String thumbFull, String clickUrl, String trackId, OnCloseListener listener) {
        super(context);
        this.listener = listener;
        // Created once here and kept across later buildLayout calls.
        this.tracker = new EventTracker(context);
        buildLayout(context, scale, thumbFull, clickUrl, trackId);
    }

    public void buildLayout(Context context, float scale, String thumbFull, String clickUrl, String trackId) {
        this.trackingId = trackId;
        this.targetUrl = clickUrl;

        // This radius is used only until onMeasure sets one from the view size.
        this.cornerRadius = 20;

        // Clearing first lets buildLayout run again without stacking a second WebView and close
        // button.
        removeAllViews();

        // The image is a CSS background on a div pinned to all four edges with background-size
        // contain, so it keeps its aspect ratio inside the WebView.
        html = "<!DOCTYPE html><html lang='en'><head><style>#im {position: absolute;top: 0;left: 0;right: 0;bottom: 0;background-image: url('file://" + thumbFull + "');xbackground-image: url('file://" + thumbFull + "');background-repeat: no-repeat;background-size: contain;}</style><meta charset='UTF-8'></head><body><div id='im'></div><div></div></body></html>";

        closeButton = new CloseButton(context, scale, cornerRadius);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(buttonParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener; removing or hiding the view is left to it.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
        container.addView(webView);
        addView(container);

        // Added after the container, so the close button is drawn above the WebView.
        addView(closeButton);
    }

    public void bindTouchAction(final Context context, final String url) {
        if (webView != null) {
            webView.setOnTouchListener(new OnTouchListener() {
                private long downTime;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A press shorter than 200 ms from down to up counts as a tap; longer presses
                    // do nothing.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            this.downTime = Calendar.getInstance().getTimeInMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (Calendar.getInstance().getTimeInMillis() - this.downTime < 200) {
                                new UrlPinger(url);

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }

                                if (tracker != null && trackingId != null) {
                                    tracker.trackEvent(trackingId, "sticky", "", "");
                                }
                            }
                            break;
                    }
                    // Returning true consumes every touch event, so the WebView never handles them
                    // for scrolling or links.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The view becomes a square whose side is the smaller measured dimension.
        int size = width;

        if (width > height) {
            size = height;
        }

        if (container != null && closeButton != null) {
            // Top and right padding of 10% of the side keeps the image clear of the close button;
            // a 300x500 measure gives side 300 and padding 30.
            container.setPadding(0, (int) (size * 0.1), (int) (size * 0.1), 0);

            // size / 2 is integer division before the float multiply, so a side of 301 gives 150 *
            // 0.4 = 60.
            closeButton.setRadius(size / 2 * 0.4f);
        }

        setMeasuredDimension(size, size);
    }

    public interface OnCloseListener {
        public void onClose();
    }
}

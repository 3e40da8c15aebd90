/*
 * Builds a one-row banner: a gradient background, an optional icon on the left, an action button
 * on the right and up to two lines of text between them. Every size is a base value times the
 * caller's scale, rounded by adding 0.5 before truncation. Taps do nothing until bindClickAction
 * is called; it then pings a URL, opens the target and reports an event. The action id is only
 * stored and returned.
 */
package com.melteVan.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melteVan.R;
import com.melteVan.tracking.EventTracker;
import com.melteVan.util.BitmapUtil;
import com.melteVan.util.UrlPinger;

import java.util.concurrent.atomic.AtomicInteger;

public class BannerView extends RelativeLayout {
    /**
     * Shared by all banners, so ids handed out by nextId do not repeat between instances until the
     * counter wraps.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    String targetUrl;
    String trackingId;
    Bitmap iconBitmap;
    EventTracker tracker;
    String actionId;

    public BannerView(Context context, float scale, String text, String icon, String clickUrl, String trackId, String buttonText) {
        super(context);


        tracker = new EventTracker(context);
        actionId = "";

        // With scale 2 the banner is (int)100.5 = 100 px high, padded 10 px left and right and 6
        // px top and bottom.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * scale + 0.5f));
        this.setLayoutParams(params);
        this.setPadding((int) (5 * scale + 0.5f), (int) (3 * scale + 0.5f), (int) (5 * scale + 0.5f), (int) (3 * scale + 0.5f));


        buildLayout(context, scale, text, icon, clickUrl, trackId, buttonText);
    }

    public void buildLayout(Context context, float scale, String text, String icon, String clickUrl, String trackId, String buttonText) {
        this.trackingId = trackId;
        this.targetUrl = clickUrl;


        // Background Layer
        int backgroundColor1 = 0xFF565656;
        int backgroundColor2 = 0xFF242424;
        int[] colors = {backgroundColor1, backgroundColor2};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setCornerRadius(0f);
        this.setBackgroundDrawable(gradient);


        //Button Layer
        LayoutParams buttonParams = new LayoutParams((int) (72.667 * scale + 0.5), (int) (26.667 * scale + 0.5));
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(CENTER_VERTICAL);

        BannerButton button;

        if (buttonText != null && buttonText.length() > 0) {
            button = new BannerButton(context, buttonText, scale);
        } else {
            button = new BannerButton(context, context.getString(R.string.banner_get_it), scale);
        }

        // View.generateViewId exists only from API 17, so older releases use the local counter.
        // The text is placed relative to this id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            button.setId(nextId());
        } else {
            button.setId(View.generateViewId());
        }

        button.setLayoutParams(buttonParams);
        addView(button);


        // Icon Layer
        LayoutParams iconParams = new LayoutParams((int) (50 * scale + 0.5f) - getPaddingTop() * 2, (int) (50 * scale + 0.5f) - getPaddingTop() * 2);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.addRule(CENTER_VERTICAL);
        ImageView iconView = new ImageView(context);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iconView.setId(nextId());
        } else {
            iconView.setId(View.generateViewId());
        }
        iconView.setLayoutParams(iconParams);

        // The icon view is added only for a non-empty path; if the file cannot be decoded it is
        // still added, just empty.
        if (icon != null && icon.length() > 0) {
            iconBitmap = BitmapFactory.decodeFile(icon);
            if (iconBitmap != null) {
                // Scales uniformly to fit the square: a 200x100 image into 88x88 gets 0.44 and
                // becomes 88x44.
                float scaleIcon = BitmapUtil.fitScale(iconBitmap.getWidth(), iconBitmap.getHeight(), (int) (50 * scale + 0.5f) - getPaddingTop() * 2, (int) (50 * scale + 0.5f) - getPaddingTop() * 2);

                Matrix matrix = new Matrix();
                matrix.postScale(scaleIcon, scaleIcon);

                iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), matrix, true);
                iconView.setImageBitmap(iconBitmap);
            }
            addView(iconView);
        }


        // Banner Text
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins((int) (5 * scale + 0.5f), 0, (int) (5 * scale + 0.5f), 0);
        textParams.addRule(ALIGN_PARENT_BOTTOM);
        textParams.addRule(ALIGN_PARENT_TOP);
        textParams.addRule(LEFT_OF, button.getId());
        textParams.addRule(RIGHT_OF, iconView.getId());
        BannerLabel bannerText = new BannerLabel(context);
        bannerText.setLayoutParams(textParams);
        bannerText.setGravity(Gravity.CENTER);

        // Text size steps with the screen size class: 32 sp on extra-large, 24 sp on large, 16 sp
        // otherwise.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        bannerText.setTextColor(0xFFFFFFFF);

        if (text != null && text.length() > 0) {
            bannerText.setText(text);
        }

        bannerText.setMaxLines(2);
        addView(bannerText);
    }

    /**
     * Compare-and-set retry loop that returns the current value and advances it, restarting at 1
     * after 0xFFFFFF; if another thread changes the counter in between, the loop rereads and
     * retries.
     */
    private int nextId() {
        for (; ; ) {
            final int result = viewIdCounter.get();
            int newValue = result + 1;
            if (newValue > 0xffffff) {
                newValue = 1; // Roll over to 1, not 0.
            }
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * The tap pings the url argument but opens targetUrl from buildLayout, so the two may differ.
     * A missing handler activity is ignored, and the event is reported only when a tracking id was
     * given.
     */
    public void bindClickAction(final Context context, final String url) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new UrlPinger(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

                if (tracker != null && trackingId != null) {
                    tracker.trackEvent(trackingId, "banner", "", "");
                }
            }
        });
    }


    public String getActionId() {
        return actionId;
    }

    public void setActionId(String id) {
        actionId = id;
    }
}

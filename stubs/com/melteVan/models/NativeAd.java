// STAND-IN: a native ad as the maker's ad CMS hands it out (an ad service, not rebuilt here).
// It carries one title, one button text, one creative used for every image format, and the
// target a click on its registered view opens.
package com.melteVan.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class NativeAd {

    String title, buttonText, imageUrl, clickUrl;

    public NativeAd(String title, String buttonText, String imageUrl, String clickUrl) {
        this.title = title;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getTitle() { return title; }
    public String getButtonText() { return buttonText; }
    public String getImageUrl() { return imageUrl; }
    public String getIconUrl() { return imageUrl; }
    public String getVerticalImageUrl() { return imageUrl; }
    public String getHorizontalImageUrl() { return imageUrl; }
    public String getGifUrl() { return imageUrl; }
    public String getCustomCreative1Url() { return imageUrl; }
    public String getCustomCreative2Url() { return imageUrl; }

    public void registerView(final Activity activity, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
            }
        });
    }

    // The small label an ad network shows beside its ad.
    public View getMustView(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        return label;
    }
}

package com.melteVan.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** The banner's text; BannerView sets its gravity, size, colour, text and line count. */
public class BannerLabel extends TextView {

    public BannerLabel(Context context) {
        super(context);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }
}

/*
 * Builds the banner's action button as a single-line, centred white label on a green rounded
 * background, with the corner radius and the text size scaled by the same factor.
 */
package com.melteVan.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The banner's action button: its text on a rounded background, sized by its layout params. */
public class BannerButton extends TextView {

    public BannerButton(Context context, String text, float scale) {
        super(context);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF4CAF50);
        background.setCornerRadius(5 * scale);
        this.setBackgroundDrawable(background);

        this.setGravity(Gravity.CENTER);
        this.setTextColor(0xFFFFFFFF);
        // The size is in raw pixels, so a scale of 2 gives 26 px text.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * scale);
        this.setSingleLine(true);
        this.setText(text);
    }
}

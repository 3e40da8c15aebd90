/*
 * Holds screen metrics in static fields filled by initialize, and offers a search for the largest
 * text size that fits a box. initialize must run before the fields are read. computeDensity scales
 * the platform density up for physically large screens.
 */
package com.pelnodor;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ScreenHelper {

    public static float density; // faktor skaliranja ekrana
    public static int screenWidth; // "virtualna" sirina ekrana u pixelima
    public static int screenHeight; 
    public static boolean isSmallScreen = false;


    /** Pronalazi faktor skaliranja i velicinu ekrana. */
    public static void initialize(Context context) {
        
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        
        density = computeDensity(displayMetrics);
        
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        
        // Either side below 415 pixels marks the screen as small, whatever the orientation.
        if (screenWidth < 415 || screenHeight < 415) {
            isSmallScreen = true;
        }
    }

    
    /* vraca faktor skaliranja */
    /* faktor skaliranja se odreduje na osnovu velicine dijagonale ekrana */
    public static float computeDensity(DisplayMetrics displayMetrics) {
        
        // The pixel diagonal divided by dots per inch gives inches; e.g. 1280x800 at 160 dpi is
        // about 1509 px, or 9.4 in, so the density is doubled, while a diagonal over 6 and up to 9
        // in multiplies it by 1.5.
        double diagonalInches = Math.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels
                + displayMetrics.heightPixels * displayMetrics.heightPixels) / displayMetrics.densityDpi;
        
        float density = displayMetrics.density;
        if (diagonalInches > 9)         density *= 2;
        else if (diagonalInches > 6)         density *= 1.5;

        return density;
    }
    
    
    
    /** Pronalazi najveci font koji stane u dimenzije view-a. */
    public static int fitTextSize(String text, int parentWidth, int parentHeight, Paint paintForWidth)
    {
        // The size grows by step until the text no longer fits, then steps back and halves the
        // step; e.g. if size 80 fits and 81 does not, the sizes tried are 60, 110, 85, 72, 84, 78,
        // 84, 81, 79, 80, 81 and 79 is returned.
        int textSize = 10;
        int step = 50;
        Rect r = new Rect();
        do
        {
            textSize += step;
            paintForWidth.setTextSize(textSize);
            paintForWidth.getTextBounds(text, 0, text.length(), r); 

            if ((r.width() > parentWidth) || (r.height() > parentHeight))
            {   
                textSize -= step;
                step /= 2;
                paintForWidth.setTextSize(textSize);
                paintForWidth.getTextBounds(text, 0, text.length(), r);
            }           
        }
        while ((step > 0) && (r.width() < parentWidth) && (r.height() < parentHeight));
        return textSize - 1;
    }
}

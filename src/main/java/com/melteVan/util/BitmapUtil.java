/*
 * Gives the largest uniform scale that fits a source size inside a box; 200x100 into 50x50 gives
 * 0.25.
 */
package com.melteVan.util;

public class BitmapUtil {
    public static float fitScale(int sourceWidth, int sourceHeight, int intoWidth, int intoHeight) {
        float scaleWidth = (float) intoWidth / sourceWidth;
        float scaleHeight = (float) intoHeight / sourceHeight;
        return Math.min(scaleWidth, scaleHeight);
    }
}

/*
 * Returns the absolute path of the app's private internal files directory.
 */
package com.melteVan.util;

import android.content.Context;

public class StorageUtil {
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}

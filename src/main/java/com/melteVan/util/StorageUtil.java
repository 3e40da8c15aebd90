package com.melteVan.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    public static String getFilesDirPath(Context context) {
        File filesDir = new File(context.getFilesDir().toString());
        return filesDir.getAbsolutePath();
    }
}

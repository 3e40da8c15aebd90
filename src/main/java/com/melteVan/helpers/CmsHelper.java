package com.melteVan.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CmsHelper {

    /** True when the installed app is not debuggable. */
    public static boolean isReleaseBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}

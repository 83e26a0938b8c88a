/*
 * Reads the app's version name and builds a one-line device description from the platform's Build
 * fields plus that version.
 */
package com.seltalix.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionManager {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A version name lookup for the app's own package falling through uses "1.0.0".
            return "1.0.0";
        }
    }

    /** The device's maker, model and Android version, as a report line. */
    public static String getDeviceInfo(Context context) {
        // Produces "maker model Android release vversion", e.g. a release of 9 and a version of
        // 2.3.1 give "... Android 9 v2.3.1".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " v" + getVersionName(context);
    }
}

package com.seltalix.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps the CNI pages hand over to.
 */
public class CniWork {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

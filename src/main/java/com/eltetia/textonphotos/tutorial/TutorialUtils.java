/*
 * Static helpers for the tutorial code: the app's version name read from the package manager, and
 * a dp offset converted to whole pixels.
 */
package com.eltetia.textonphotos.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.eltetia.textonphotos.Global.AppUtils;

public class TutorialUtils {

    /**
     * The running app's version name, or "" when the package manager cannot tell it.
     */
    public static String getAppVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whole pixels for a dp offset, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp, Context context) {
        // Math.round rounds half up, so a float result of 4.5 becomes 5.
        return Math.round(AppUtils.dpToPx(context, dp));
    }
}

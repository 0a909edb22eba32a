/*
 * Reads the app's own package through PackageManager, querying it again on each call. Every lookup
 * failure becomes an empty or zero result instead of an exception.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What the installed package says about itself: its version name, its build number (the version
 * code), whether it is a snapshot build, and the distribution channel from its manifest.
 */
public class AppInfoUtil {

    /**
     * Matched case-sensitively, so "1.2.0-snapshot" is not treated as a snapshot.
     */
    private static final String SNAPSHOT = "SNAPSHOT";
    private static final String CHANNEL_META_DATA = "HIIDO_CHANNEL";

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Never null: a missing package or version name gives "", which also keeps isSnapShot from
        // failing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getSvnBuildVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A snapshot build carries "SNAPSHOT" in its version name, e.g. "1.2.0-SNAPSHOT".
     */
    public static boolean isSnapShot(Context context) {
        return getAppVersion(context).contains(SNAPSHOT);
    }

    /**
     * The manifest's HIIDO_CHANNEL meta-data, or "" when it has none.
     */
    public static String getHiidoChannelID(Context context) {
        try {
            // GET_META_DATA is needed; without it, metaData comes back null.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = app.metaData == null ? null : app.metaData.get(CHANNEL_META_DATA);
            // toString covers non-string values: a numeric meta-data value such as 1001 is
            // returned as "1001".
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for no extra details; versionName and versionCode are filled regardless.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

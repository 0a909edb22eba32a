/*
 * Reports whether the device has a connected network and whether it is Wi-Fi. isNetworkAvailable
 * finds a Context by reflection and then asks getNetworkType.
 */
package com.duowan.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from the ConnectivityManager. Types: 1 Wi-Fi, 2 another connection, 5 none. */
public class NetworkUtils {
    public static final int NET_WIFI = 1;
    public static final int NET_OTHER = 2;
    public static final int NET_NONE = 5;

    /** Reads the state through the running application, which Android keeps in ActivityThread. */
    public static boolean isNetworkAvailable() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // Before an application exists, currentApplication returns null, which counts as no
            // network. A reflection failure likewise returns false.
            return context != null && getNetworkType(context) != NET_NONE;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as NET_NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile data, reports NET_OTHER.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_OTHER;
    }

    public static int getMyNetworkType(Context context) {
        return getNetworkType(context);
    }
}

/*
 * Sets up the process once at start: the crash handler first, then the app model, the dialog
 * helper and the home-key receiver. Its two static helpers answer from system services whether
 * this app's process is in the foreground and whether a network is connected.
 */
package com.yy.medical.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.a.appmodel.util.DefaultUEH;
import com.yy.appmodel.YYAppModel;
import com.yy.medical.util.DialogUtilEx;
import com.yy.medical.util.WeiXinReceiver;

import java.util.List;

/**
 * The application: boots the app's models once the process starts.
 */
public class YYApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous default handler is passed into DefaultUEH along with the app. It is
        // installed first, so failures in the following init calls also reach it.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultUEH(Thread.getDefaultUncaughtExceptionHandler(), this));
        YYAppModel.INSTANCE.init(this);
        DialogUtilEx.INSTANCE().init(this);
        WeiXinReceiver.registerHomeKeyReceiver(this);
    }

    /** True when a process of this app is in front of the user. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list may be null, and null is handled below.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly as the package counts, and the loop returns at
                // the first match, so other processes of the app are never looked at.
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts; a process that is merely visible or in
                    // the background gives false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when the list is null or has no process with the package's name.
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting gives false, as does a null manager or no
        // active network.
        return info != null && info.isConnected();
    }
}

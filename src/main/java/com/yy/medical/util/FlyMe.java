/*
 * True when the build's display string contains the lowercase tag, in any case, or when the
 * manufacturer matches ignoring case.
 */
package com.yy.medical.util;

import android.os.Build;

/**
 * Tells whether the device runs Meizu's Flyme system, whose full-screen handling differs.
 */
public class FlyMe {

    public static boolean isFlyMe() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Reads the context's display metrics on each call; nothing is cached.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to pixels and gives the screen size, from the display
 * metrics of the context's resources.
 */
public class DimensionUtil {

    /**
     * Rounded to the nearest pixel: 13 dip at density 1.5 gives 20 px.
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. A negative dip
        // rounds toward zero after the shift: -1 dip at density 1.5 gives -1.
        return (int) (dip * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

/*
 * Small time helpers: a DAYS alias and the current time in seconds, truncated to int.
 */
package com.yy.a.appmodel.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static final TimeUnit DAYS = TimeUnit.DAYS;

    /**
     * The wall-clock time in whole seconds.
     */
    public static int curSec() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}

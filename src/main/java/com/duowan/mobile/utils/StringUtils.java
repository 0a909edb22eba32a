/*
 * Emptiness checks that treat null as empty. isNullOrEmpty matches isEmpty for Strings, and
 * neither trims, so " " is not empty.
 */
package com.duowan.mobile.utils;

import java.util.Collection;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

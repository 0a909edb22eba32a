/*
 * Copies a SparseArray's values into a new list by index; SparseArray keeps its keys sorted, which
 * gives the key order.
 */
package com.yy.a.appmodel.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class SparseArrayUtils {

    /**
     * The values in ascending key order.
     */
    public static <T> List<T> valuesOf(SparseArray<T> array) {
        List<T> values = new ArrayList<T>(array.size());
        for (int i = 0; i < array.size(); i++) {
            values.add(array.valueAt(i));
        }
        return values;
    }
}

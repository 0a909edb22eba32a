/*
 * A LinkedHashMap that reaches entries by position in insertion order, walking the keys from the
 * start on each call.
 */
package com.yy.a.appmodel.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class MapWithIndex extends LinkedHashMap {

    public Object valueAt(int index) {
        return get(keyAt(index));
    }

    /**
     * A negative or too-large index gives null, and valueAt then returns get(null).
     */
    public Object keyAt(int index) {
        int i = 0;
        Iterator iterator = this.keySet().iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (i++ == index) {
                return object;
            }
        }
        return null;
    }
}

/*
 * Orders LiveData ascending by liveTime by boxing the first value and comparing it with the
 * second; e.g. 10 against 20 gives a negative result, so 10 sorts first.
 */
package com.yy.a.appmodel.live;

import java.util.Comparator;

final class LiveTimeComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj1) {
            LiveData data = (LiveData) obj;
            LiveData data1 = (LiveData) obj1;
            Integer integer = new Integer(data.liveTime);
            return integer.compareTo(data1.liveTime);
        }
        final LiveCache cache;

        LiveTimeComparator(LiveCache cache2) {
            cache = cache2;
        }
    }

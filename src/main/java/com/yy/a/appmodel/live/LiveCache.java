/*
 * Holds the latest live list, sorted on arrival by LiveTimeComparator, and a separate list of live
 * labels; lookups walk the cached list.
 */
package com.yy.a.appmodel.live;

import java.util.Collections;
import java.util.List;

public class LiveCache {
    private List list;

    public List getDataList() {
        return list;
    }

    public void cache(List dataList) {
        list = dataList;
        // Collections.sort reorders the caller's own list in place, so the caller sees the new
        // order too.
        if (list != null) Collections.sort(list, new LiveTimeComparator(this));
    }

    public int count() {
        return list == null ? 0 : list.size();
    }

    public LiveData find(long sid, long ssid) {
        // Needs an earlier cache call with a non-null list.
        for (Object itemAsObj : list) {
            LiveData item = (LiveData) itemAsObj;
            if (item.sid == sid && item.ssid == ssid) return item;
        }
        return null;
    }

    // 直播标签
    List liveLabelList;

    public List getLiveLabelList() {
        return liveLabelList;
    }

    public void cacheLabels(List dataList) {
        liveLabelList = dataList;
    }

}

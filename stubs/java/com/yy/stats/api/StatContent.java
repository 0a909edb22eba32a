// Stand-in for a statistics SDK's report content (com.yy.stats): named values of one report.
package com.yy.stats.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatContent {

    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}

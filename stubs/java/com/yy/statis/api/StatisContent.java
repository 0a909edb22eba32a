// Stand-in for the media statistics SDK's report content (com.yy.statis): named values, written
// out as key=value pairs joined by '&'.
package com.yy.statis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatisContent {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}

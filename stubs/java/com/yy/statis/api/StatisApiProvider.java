// Stand-in for the media statistics SDK's entry point (com.yy.statis): hands out its one client.
package com.yy.statis.api;

import com.yy.statis.core.StatisApi;

public final class StatisApiProvider {

    private static StatisApi api;

    public static synchronized void initialize() {
        if (api == null) {
            api = new StatisApi();
        }
    }

    public static StatisApi getApi() {
        return api;
    }
}

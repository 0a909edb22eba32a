// Stand-in for the media statistics SDK's options (com.yy.statis): the app key it reports under.
package com.yy.statis.api;

public final class StatisOption {

    String appKey;

    public void setAppKey(String key) {
        appKey = key;
    }
}

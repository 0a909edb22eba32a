/*
 * Two listeners keyed by video id: one with a string answer to a play count upload, one with a
 * list of play times.
 */
package com.yy.a.appmodel.notification.callback;

import java.util.List;

/**
 * App Model Layer
 *
 */
public interface VideoPlaybackCallback {

    public interface UpLoadPlayNum {
        public void onUpLoadPlayNumResult(long videoId, String str);
    }

    public interface VideoPlayedTimesResp {
        public void onGetPlayTimesResp(long videoId, List timeList);
    }
}

/*
 * Listeners for voice playback start, stop and error, each keyed by url, and for a channel VIP
 * list delivered as a LongSparseArray.
 */
package com.yy.a.appmodel.notification.callback;

import android.support.v4.util.LongSparseArray;

/**
 * App Model Layer
 * 
 * 
 */
public interface VipCallback {

    public interface VoicePlay {

        public void onPlayStart(String url);

        public void onPlayStop(String url);

        public void onPlayError(String url, int errCode);
    }
    
    public interface ChannelVipList {
        public void onChannelVipList(LongSparseArray listMap);
    }
}

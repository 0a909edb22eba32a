/*
 * Stops the encoded video live stream for an app id on the channel session, logging the id before
 * the call, or only logs at debug level when the session is null.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StopEncodedVideoLiveTask implements Runnable {
    final int appId;
    final MediaVideoImp videoImp;

    StopEncodedVideoLiveTask(MediaVideoImp videoImp, int appId) {
        this.videoImp = videoImp;
        this.appId = appId;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            Logger.info(this, "[call] MediaVideoImp.stopEncodedVideoLive %d", Integer.valueOf(this.appId));
            this.videoImp.channelSession.encodedVideoLiveStop(this.appId);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.stopEncodedVideoLive mChannelSession is null");
        }
    }
}

/*
 * Starts an encoded video live stream on the channel session for an app id and sub app id, logging
 * both ids first, or logs a debug line when the session is null.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StartEncodedVideoLiveTask implements Runnable {
    final int appId;
    final int subAppId;
    final MediaVideoImp videoImp;

    StartEncodedVideoLiveTask(MediaVideoImp videoImp, int appId, int subAppId) {
        this.videoImp = videoImp;
        this.appId = appId;
        this.subAppId = subAppId;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            Logger.info(this, "[call] MediaVideoImp.startEncodedVideoLive %d, %d", Integer.valueOf(this.appId), Integer.valueOf(this.subAppId));
            // The third argument is always 2 here; callers cannot choose it.
            this.videoImp.channelSession.encodedVideoLiveStart(this.appId, this.subAppId, 2);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.startEncodedVideoLive mChannelSession is null");
        }
    }
}

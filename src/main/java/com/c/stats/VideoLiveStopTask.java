package com.c.stats;

import com.duowan.mobile.utils.Logger;

/**
 * Stops live video for an app id on the channel session when run and logs the boolean result; with
 * no session, only a debug line is written.
 */
final class VideoLiveStopTask implements Runnable {
    final int appId;
    final MediaVideoImp videoImp;

    VideoLiveStopTask(MediaVideoImp videoImp, int appId) {
        this.videoImp = videoImp;
        this.appId = appId;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // videoLiveStop runs inside the log arguments, so this log line must stay for the stop
            // to happen.
            Logger.info(this, "videoLiveStop result %b", Boolean.valueOf(this.videoImp.channelSession.videoLiveStop(this.appId)));
        } else {
            Logger.debug(this, "[call] MediaVideoImp.videoLiveStop mChannelSession is null");
        }
    }
}

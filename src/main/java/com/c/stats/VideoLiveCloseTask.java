package com.c.stats;

import com.duowan.mobile.utils.Logger;

/**
 * Closes the live video on the channel session when run and logs the boolean result. If there is
 * no session, a debug line is logged instead.
 */
final class VideoLiveCloseTask implements Runnable {
    final MediaVideoImp videoImp;

    VideoLiveCloseTask(MediaVideoImp videoImp) {
        this.videoImp = videoImp;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // videoLiveClose runs as a log argument, so removing this log line would also remove
            // the close call.
            Logger.info(this, "videoLiveClose result %b", Boolean.valueOf(this.videoImp.channelSession.videoLiveClose()));
        } else {
            Logger.debug(this, "[call] MediaVideoImp.videoLiveClose mChannelSession is null");
        }
    }
}

package com.c.stats;

import com.duowan.mobile.utils.Logger;

/**
 * Starts live video for an app id on the channel session when run, and logs the boolean result
 * together with the app id.
 */
final class VideoLiveStartTask implements Runnable {
    final int appId;
    final MediaVideoImp videoImp;

    VideoLiveStartTask(MediaVideoImp videoImp, int appId) {
        this.videoImp = videoImp;
        this.appId = appId;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // videoLiveStart is evaluated while the log arguments are built; it runs before the
            // app id argument is boxed, and deleting the log would delete the call.
            Logger.info(this,
                    "MediaVideoImp.videoLiveStart result %b, app %d",
                    Boolean.valueOf(this.videoImp.channelSession.videoLiveStart(this.appId)),
                    Integer.valueOf(this.appId));
        } else {
            Logger.debug(this, "[call] MediaVideoImp.videoLiveStart mChannelSession is null");
        }
    }
}

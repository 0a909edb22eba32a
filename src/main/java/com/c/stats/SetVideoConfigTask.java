/*
 * Applies video width, height and frame rate to the channel session when run, and logs at debug
 * level if the session is null.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SetVideoConfigTask implements Runnable {
    final int videoFps;
    final int videoHeight;
    final int videoWidth;
    final MediaVideoImp videoImp;

    SetVideoConfigTask(MediaVideoImp videoImp, int videoWidth, int videoHeight, int videoFps) {
        this.videoImp = videoImp;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // Width, height and fps are passed in the same order the constructor takes them.
            this.videoImp.channelSession.setVideoConfig(this.videoWidth, this.videoHeight, this.videoFps);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.setVideoConfig mChannelSession is null");
        }
    }
}

/*
 * Passes a camera id to the channel session's switchCamera when run. If the session is null, it
 * only logs at debug level.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SwitchCameraTask implements Runnable {
    final int cameraId;
    final MediaVideoImp videoImp;

    SwitchCameraTask(MediaVideoImp videoImp, int cameraId) {
        this.videoImp = videoImp;
        this.cameraId = cameraId;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.switchCamera(this.cameraId);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.switchCamera mChannelSession is null");
        }
    }
}

/*
 * Carries a play status and its start and end times to the channel session when run. If the
 * session is still null at that point, the call is skipped with a debug log.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class NotifyPlayStatusTask implements Runnable {
    final long endTime;
    final long startTime;
    final int status;
    final MediaVideoImp videoImp;

    NotifyPlayStatusTask(MediaVideoImp videoImp, long startTime, long endTime, int status) {
        this.videoImp = videoImp;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // Passed in the order start, end, status.
            this.videoImp.channelSession.notifyPlayStatus(this.startTime, this.endTime, this.status);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.notifyPlayStatus mChannelSession is null");
        }
    }
}

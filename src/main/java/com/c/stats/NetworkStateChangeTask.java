/*
 * Carries a network state change to the MediaVideoImp's channel session. The session is checked
 * when the task runs, not when it is built; if it is null, only a debug line is logged.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class NetworkStateChangeTask implements Runnable {
    final int networkState;
    final MediaVideoImp videoImp;

    NetworkStateChangeTask(MediaVideoImp videoImp, int state) {
        this.videoImp = videoImp;
        this.networkState = state;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.onNetworkStateChange(this.networkState);
        } else {
            Logger.debug(this,
                    "[call] MediaVideoImp.onNetworkStateChange mChannelSession is null");
        }
    }
}

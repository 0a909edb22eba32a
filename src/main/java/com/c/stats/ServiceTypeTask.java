/*
 * Passes a service type to the channel session at run time. If no session exists yet, the value is
 * discarded and a debug line is logged.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class ServiceTypeTask implements Runnable {
    final int serviceType;
    final MediaVideoImp videoImp;

    ServiceTypeTask(MediaVideoImp videoImp, int serviceType) {
        this.videoImp = videoImp;
        this.serviceType = serviceType;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.onServiceType(this.serviceType);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.onServiceType mChannelSession is null");
        }
    }
}

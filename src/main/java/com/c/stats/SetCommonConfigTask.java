/*
 * Sets one integer key to an integer value on the channel session when run. With no session, the
 * pair is dropped and a debug line is logged.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SetCommonConfigTask implements Runnable {
    final int commonKey;
    final int commonValue;
    final MediaVideoImp videoImp;

    SetCommonConfigTask(MediaVideoImp videoImp, int key, int value) {
        this.videoImp = videoImp;
        this.commonKey = key;
        this.commonValue = value;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.setCommonConfig(this.commonKey, this.commonValue);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.setCommonConfig mChannelSession is null");
        }
    }
}

/*
 * Registers a MediaEventListener, such as a MediaEventDispatcher, as the channel session's
 * callback when the task runs. If the session is still null, the listener is not registered and a
 * debug line is logged.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SetChannelSessionCallbackTask implements Runnable {
    final MediaEventListener callback;
    final MediaVideoImp videoImp;

    SetChannelSessionCallbackTask(MediaVideoImp videoImp, MediaEventListener callback) {	this.videoImp = videoImp;
            this.callback = callback;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.setChannelSessionCallback(this.callback);
        } else {
            Logger.debug(this,
                    "[call] MediaVideoImp.setChannelSessionCallback mChannelSession is null");
        }
    }
}

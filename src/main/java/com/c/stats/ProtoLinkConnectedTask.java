/*
 * Tells the channel session that a link of the given type has connected, reading the session when
 * the task runs. If it is null, only a debug line is written.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class ProtoLinkConnectedTask implements Runnable {
    final int linkType;
    final MediaVideoImp videoImp;

    ProtoLinkConnectedTask(MediaVideoImp videoImp, int linkType) {
        this.videoImp = videoImp;
        this.linkType = linkType;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.onProtoLinkConnected(this.linkType);
        } else {
            Logger.debug(this,
                    "[call] MediaVideoImp.onProtoLinkConnected mChannelSession is null");
        }
    }
}

/*
 * Passes stream id, size, bitrate, url, flags and format to the channel session's setFlvParam, in
 * the constructor's order, when the task runs.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SetFlvParamTask implements Runnable {
    final int bitrate;
    final int flags;
    final int format;
    final int height;
    final int streamId;
    final String url;
    final MediaVideoImp videoImp;
    final int width;

    SetFlvParamTask(MediaVideoImp videoImp, int streamId, int width, int height, int bitrate, String url, int flags, int format) {
        this.videoImp = videoImp;
        this.streamId = streamId;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.url = url;
        this.flags = flags;
        this.format = format;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // setFlvParam runs while the log arguments are being built, so deleting this log
            // statement would also drop the call. Its boolean result is used only in the log.
            Logger.info(this,
                    "setFlvParam result %b",
                    Boolean.valueOf(this.videoImp.channelSession.setFlvParam(this.streamId, this.width, this.height, this.bitrate, this.url,
                            this.flags, this.format)));
        } else {
            Logger.debug(this, "[call] MediaVideoImp.setFlvParam mChannelSession is null");
        }
    }
}

/*
 * Passes one encoded video buffer to the channel session when run. Unlike its sibling tasks, it
 * logs nothing when the session is null, so the buffer is dropped without a trace.
 */
package com.c.stats;

final class PushEncodedVideoDataTask implements Runnable {
    final PacketBuffer encodedData;
    final MediaVideoImp videoImp;

    PushEncodedVideoDataTask(MediaVideoImp videoImp, PacketBuffer encodedData) {
        this.videoImp = videoImp;
        this.encodedData = encodedData;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            this.videoImp.channelSession.pushEncodedVideoData(this.encodedData);
        }
    }
}

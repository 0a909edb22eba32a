/*
 * Applies an audio sample rate and channel count to the channel session when run, and logs at
 * debug level instead if the session is null.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SetAudioConfigTask implements Runnable {
    final int audioChannels;
    final int audioSampleRate;
    final MediaVideoImp videoImp;

    SetAudioConfigTask(MediaVideoImp videoImp, int sampleRateHz, int channels) {
        this.videoImp = videoImp;
        this.audioSampleRate = sampleRateHz;
        this.audioChannels = channels;
    }

    @Override
    public final void run() {
        if (null != this.videoImp.channelSession) {
            // Sample rate first, then channel count, matching the constructor's order.
            this.videoImp.channelSession.setAudioConfig(this.audioSampleRate, this.audioChannels);
        } else {
            Logger.debug(this, "[call] MediaVideoImp.setAudioConfig mChannelSession is null");
        }
    }
}

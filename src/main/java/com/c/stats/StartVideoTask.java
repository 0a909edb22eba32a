/*
 * Opens the video stream given by sid and stream id on the owner's channel session, then logs the
 * stream id together with the boolean result.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StartVideoTask
    implements Runnable
{

    final MediaVideoImp owner;
    final long sid;
    final long streamId;

    StartVideoTask(MediaVideoImp mediavideoimp, long l, long l1)
    {
        owner = mediavideoimp;
        sid = l;
        streamId = l1;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // The result is only logged: unlike the microphone tasks, nothing is sent back to the
            // owner.
            boolean flag = owner.channelSession.openVideoStream(sid, streamId);
            Logger.log(this, "startVideo streamid: %d result %b", new Object[] {
                Long.valueOf(streamId), Boolean.valueOf(flag)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.startVideo mChannelSession is null");
        }
    }
}

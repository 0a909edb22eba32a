/*
 * Closes the video stream given by sid and stream id on the owner's channel session and logs the
 * boolean result, though not the stream id that the start task logs.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StopVideoTask
    implements Runnable
{

    final MediaVideoImp owner;
    final long sid;
    final long streamId;

    StopVideoTask(MediaVideoImp mediavideoimp, long l, long l1)
    {
        owner = mediavideoimp;
        sid = l;
        streamId = l1;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // Only logged: the owner receives no message for this result.
            boolean flag = owner.channelSession.closeVideoStream(sid, streamId);
            Logger.log(this, "closeVideoStream result %b", new Object[] {
                Boolean.valueOf(flag)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.stopVideo mChannelSession is null");
        }
    }
}

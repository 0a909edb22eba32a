/*
 * Prepares live video on the owner's channel session from a single quality value and the shared
 * MobileGlobals.liveContext, then logs the boolean result together with the quality.
 */
package com.c.stats;

import com.duowan.mobile.MobileGlobals;
import com.duowan.mobile.utils.Logger;

final class VideoLivePrepareTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int quality;

    VideoLivePrepareTask(MediaVideoImp mediavideoimp, int i)
    {
        owner = mediavideoimp;
        quality = i;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // The context is read at run time, so it reflects whatever MobileGlobals holds when
            // the task executes.
            boolean flag = owner.channelSession.videoLivePrepare(MobileGlobals.liveContext, quality);
            Logger.log(this, "videoLivePrepare result %b, quality %d", new Object[] {
                Boolean.valueOf(flag), Integer.valueOf(quality)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
        }
    }
}

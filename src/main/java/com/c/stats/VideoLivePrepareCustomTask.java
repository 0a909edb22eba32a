/*
 * Prepares live video on the owner's channel session with an explicit width, height, bitrate, fps
 * and key frame interval, and logs the boolean result tagged as custom quality.
 */
package com.c.stats;

import com.duowan.mobile.MobileGlobals;
import com.duowan.mobile.utils.Logger;

final class VideoLivePrepareCustomTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int width;
    final int height;
    final int bitrate;
    final int fps;
    final int keyFrameInterval;

    VideoLivePrepareCustomTask(MediaVideoImp mediavideoimp, int i, int j, int k, int l, int i1)
    {
        owner = mediavideoimp;
        width = i;
        height = j;
        bitrate = k;
        fps = l;
        keyFrameInterval = i1;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // MobileGlobals.liveContext is read when the task runs, not at construction. The five
            // ints are passed in constructor order, so swapping arguments at the call site
            // silently changes what the session receives.
            boolean flag = owner.channelSession.videoLivePrepareCustom(MobileGlobals.liveContext, width, height, bitrate, fps, keyFrameInterval);
            Logger.log(this, "videoLivePrepare result %b, quality Custom", new Object[] {
                Boolean.valueOf(flag)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
        }
    }
}

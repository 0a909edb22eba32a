/*
 * Passes the code rate and frame rate fixed at construction, unchanged and in that order, to the
 * owner's channel session; the session is read when the task runs, and a null session only
 * produces a log line.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class ChangeCodeRateTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int codeRate;
    final int frameRate;

    ChangeCodeRateTask(MediaVideoImp mediavideoimp, int i, int j)
    {
        owner = mediavideoimp;
        codeRate = i;
        frameRate = j;
    }

    public final void run()
    {
        if(owner.channelSession != null)
            owner.channelSession.changeCodeRate(codeRate, frameRate);
        else
            Logger.log(this, "[call] MediaVideoImp.changeCodeRate mChannelSession is null");
    }
}

/*
 * Asks the owner's channel session whether the microphone is open and reports the answer as
 * message 203, the same message the open and close tasks send.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class QueryMicStateTask
    implements Runnable
{

    final MediaVideoImp owner;

    QueryMicStateTask(MediaVideoImp mediavideoimp)
    {
        owner = mediavideoimp;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // Opened maps to 2 and not opened to 1.
            int i = 1;
            if(owner.channelSession.isMicphoneOpened())
                i = 2;
            owner.sendMessage(203, new StatsModels.SingleStat(i));
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.queryMicState mChannelSession is null");
        }
    }
}

/*
 * Closes the microphone through the owner's channel session, logs the boolean result, and reports
 * it to the owner as message 203 carrying a single stat value.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class CloseMicTask
    implements Runnable
{

    final MediaVideoImp owner;

    CloseMicTask(MediaVideoImp mediavideoimp)
    {
        owner = mediavideoimp;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            boolean flag = owner.channelSession.closeMicphone();
            Logger.log(this, "closeMicphone result %b", new Object[] {
                Boolean.valueOf(flag)
            });
            // A true result from closeMicphone sends value 2 and false sends 1, the reverse of the
            // open task's mapping for the same message.
            int i = 1;
            if(flag)
                i = 2;
            owner.sendMessage(203, new StatsModels.SingleStat(i));
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.closeMic mChannelSession is null");
        }
    }
}

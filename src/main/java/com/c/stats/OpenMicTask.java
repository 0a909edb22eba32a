/*
 * Opens the microphone through the owner's channel session, logs the boolean result, and reports
 * it to the owner as message 203 carrying a single stat value.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class OpenMicTask
    implements Runnable
{

    final MediaVideoImp owner;

    OpenMicTask(MediaVideoImp mediavideoimp)
    {
        owner = mediavideoimp;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            boolean flag = owner.channelSession.openMicphone();
            Logger.log(this, "openMicphone result %b", new Object[] {
                Boolean.valueOf(flag)
            });
            // A true result from openMicphone sends value 1 and false sends 2, the reverse of the
            // close task's mapping for message 203.
            int i = 1;
            if(!flag)
                i = 2;
            owner.sendMessage(203, new StatsModels.SingleStat(i));
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.openMic mChannelSession is null");
        }
    }
}

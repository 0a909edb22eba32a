/*
 * Turns channel voice on or off through the owner's channel session using the flag fixed at
 * construction, then logs the boolean result; nothing is sent back to the owner.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SwitchVoiceTask
    implements Runnable
{

    final MediaVideoImp owner;
    final boolean enable;

    SwitchVoiceTask(MediaVideoImp mediavideoimp, boolean flag)
    {
        owner = mediavideoimp;
        enable = flag;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            boolean flag = owner.channelSession.switchChannelVoice(enable);
            Logger.log(this, "switch channel voice result %b", new Object[] {
                Boolean.valueOf(flag)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.switchVoice mChannelSession is null");
        }
    }
}

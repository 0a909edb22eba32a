/*
 * Moves the owner's channel session to another sub channel given by sid and subSid, then logs
 * whether switchSubChannel returned true.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class SwitchSubChannelTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int sid;
    final int subSid;

    SwitchSubChannelTask(MediaVideoImp mediavideoimp, int i, int j)
    {
        owner = mediavideoimp;
        sid = i;
        subSid = j;
    }

    public final void run()
    {
        if(owner.channelSession != null)
        {
            // Both ids are ints here, while the video stream tasks carry sid as a long.
            boolean flag = owner.channelSession.switchSubChannel(sid, subSid);
            Logger.log(this, "channge subchannel result %b", new Object[] {
                Boolean.valueOf(flag)
            });
        } else
        {
            Logger.log(this, "[call] MediaVideoImp.channgeSubchannel mChannelSession is null");
        }
    }
}

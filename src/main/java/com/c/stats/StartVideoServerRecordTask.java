/*
 * Starts a server-side video recording through the owner's channel session with the record type
 * and path fixed at construction; no result of the call is read, and a null session only logs.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StartVideoServerRecordTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int recordType;
    final String recordPath;

    StartVideoServerRecordTask(MediaVideoImp mediavideoimp, int i, String s)
    {
        owner = mediavideoimp;
        recordType = i;
        recordPath = s;
    }

    public final void run()
    {
        if(owner.channelSession != null)
            owner.channelSession.startVideoServerRecord(recordType, recordPath);
        else
            Logger.log(this, "[call] MediaVideoImp.startVideoServerRecord mChannelSession is null");
    }
}

/*
 * Stops a server-side video recording of the record type fixed at construction through the owner's
 * channel session; no result of the call is read, and a null session only logs.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class StopVideoServerRecordTask
    implements Runnable
{

    final MediaVideoImp owner;
    final int recordType;

    StopVideoServerRecordTask(MediaVideoImp mediavideoimp, int i)
    {
        owner = mediavideoimp;
        recordType = i;
    }

    public final void run()
    {
        if(owner.channelSession != null)
            owner.channelSession.stopVideoServerRecord(recordType);
        else
            Logger.log(this, "[call] MediaVideoImp.stopVideoServerRecord mChannelSession is null");
    }
}

/*
 * Shuts down the owner's media interface, then clears both owner fields so that later tasks take
 * their null branch.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class UninitializeTask
    implements Runnable
{

    final MediaVideoImp owner;

    UninitializeTask(MediaVideoImp mediavideoimp)
    {
        owner = mediavideoimp;
    }

    public final void run()
    {
        Logger.log(this, "[call] MediaInterface to uninitialize");
        // Requires mediaInterface to be set; if it is null, this call throws before either field
        // is cleared.
        owner.mediaInterface.uninitialize();
        owner.channelSession = null;
        owner.mediaInterface = null;
    }
}

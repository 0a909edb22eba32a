/*
 * Tells the owner's media interface whether the app went to the background or the foreground,
 * using the flag fixed at construction, and does so only when both the media interface and the
 * channel session are set at run time.
 */
package com.c.stats;

import com.duowan.mobile.utils.Logger;

final class AppBackgroundTask
    implements Runnable
{

    final MediaVideoImp owner;
    final boolean background;

    AppBackgroundTask(MediaVideoImp mediavideoimp, boolean flag)
    {
        owner = mediavideoimp;
        background = flag;
    }

    public final void run()
    {
        if(owner.mediaInterface != null && owner.channelSession != null)
            try
            {
                if(background)
                    owner.mediaInterface.handleAppBackgroundEvent();
                else
                    owner.mediaInterface.handleAppForegroundEvent();
            }
            catch(UnsatisfiedLinkError unsatisfiedlinkerror)
            {
                owner.channelSession.onCatchError("MediaVideoImp.onAppBackground", unsatisfiedlinkerror);
            }
        else
            Logger.log(this, "[call] MediaVideoImp.onAppBackground mMediaInterface is null");
    }
}

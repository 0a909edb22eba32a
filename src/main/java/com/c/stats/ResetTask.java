/*
 * Sets the owner's terminate flag when run, with no null checks on the owner's fields.
 */
package com.c.stats;

final class ResetTask
    implements Runnable
{

    final MediaVideoImp owner;

    ResetTask(MediaVideoImp mediavideoimp)
    {
        owner = mediavideoimp;
    }

    public final void run()
    {
        owner.setTerminateFlag();
    }
}

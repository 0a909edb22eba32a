package com.c.stats;

/**
 * The callback that a live broadcast hands to setVideoLiveCallback for the channel session to
 * hold.
 */
public interface LiveLinkListener {
}

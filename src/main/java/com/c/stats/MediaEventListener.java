/*
 * Callback contract for media engine events and for the end of an audio file's playback.
 */
package com.c.stats;

/**
 * Receives the media engine's events: an event id with its report's bytes, and the end of a file
 * played with startPlayAudio.
 */
public interface MediaEventListener {
	public void onMediaEvent(int eventId, byte[] data);

	public void onPlayFinished();
}

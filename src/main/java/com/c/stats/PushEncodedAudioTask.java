/*
 * Runnable that hands one encoded audio chunk, with its offset, length and timestamp, to the
 * channel session when it runs; with no session the chunk is dropped without logging.
 */
package com.c.stats;

final class PushEncodedAudioTask implements Runnable {
	final MediaVideoImp owner;
	/**
	 * The array is held by reference, so its contents must stay unchanged until the task runs.
	 */
	final byte[] audioData;
	final int offset;
	final int length;
	final int timestamp;

	PushEncodedAudioTask(MediaVideoImp owner, byte[] audioData, int offset, int length, int timestamp) {
		this.owner = owner;
		this.audioData = audioData;
		this.offset = offset;
		this.length = length;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.pushEncodedAudioData(audioData, offset, length, timestamp);
		}
	}
}

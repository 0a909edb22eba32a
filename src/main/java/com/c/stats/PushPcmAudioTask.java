/*
 * Runnable that hands one PCM chunk, with its offset, length and timestamp, to the channel session
 * when it runs; with no session the chunk is dropped without logging.
 */
package com.c.stats;

final class PushPcmAudioTask implements Runnable {
	final MediaVideoImp owner;
	final byte[] pcmData;
	final int offset;
	final int length;
	final int timestamp;

	PushPcmAudioTask(MediaVideoImp owner, byte[] pcmData, int offset, int length, int timestamp) {
		this.owner = owner;
		this.pcmData = pcmData;
		this.offset = offset;
		this.length = length;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		if (owner.channelSession != null) {
			owner.channelSession.pushPcmAudioData(pcmData, offset, length, timestamp);
		}
	}
}

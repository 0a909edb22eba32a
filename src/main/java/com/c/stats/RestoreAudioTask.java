/*
 * Runs after a call ends. It reopens the microphone and reapplies loudspeaker audio mode when
 * PhoneStateTask saved them as on, then clears both saved flags.
 */
package com.c.stats;

import com.yy.sdk.ChannelSessionProxy;

final class RestoreAudioTask implements Runnable {
	final PhoneStateTask phoneStateTask;

	RestoreAudioTask(PhoneStateTask phoneStateTask) {
		this.phoneStateTask = phoneStateTask;
	}

	@Override
	public final void run() {
		if (phoneStateTask.state.micOpened) {
			ChannelSessionProxy.getInstance().onOpenMicProxy();
		}
		// Cleared whether or not the mic was reopened, so a later restore with no new mute changes
		// nothing.
		phoneStateTask.state.micOpened = false;

		if (phoneStateTask.state.loudspeakerOn) {
			ChannelSessionProxy.getInstance().onSetAudioModeProxy(phoneStateTask.state.loudspeakerOn);
		}
		phoneStateTask.state.loudspeakerOn = false;
	}
}

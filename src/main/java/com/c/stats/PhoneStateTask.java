/*
 * Handles a phone call state change by silencing the channel on states 1 and 2 and restoring it on
 * state 0. Before silencing, it saves channel voice, microphone and loudspeaker settings into the
 * shared CallStateListener. That listener's muted flag guards both branches, so repeated states do
 * nothing twice. Microphone and loudspeaker return 2 seconds later through RestoreAudioTask on the
 * main handler.
 */
package com.c.stats;

import com.duowan.mobile.utils.LogUtil;
import com.yy.sdk.ChannelSessionProxy;

final class PhoneStateTask implements Runnable {
	final MediaVideoImp.CallStateListener state;
	final int phoneState;
	final String incomingNumber;

	PhoneStateTask(MediaVideoImp.CallStateListener state, int phoneState, String incomingNumber) {
		this.state = state;
		this.phoneState = phoneState;
		this.incomingNumber = incomingNumber;
	}

	@Override
	public final void run() {
		LogUtil.info(this, "[call] MediaVideoImp.phonestate: %d, incomingNumber=%s, isLoadLib %b", Integer.valueOf(phoneState), incomingNumber, Boolean.valueOf(MediaVideoImp.loaded));
		switch (phoneState) {
		case 0:
			if (state.muted && state.owner.channelSession != null) {
				state.owner.channelSession.switchChannelVoice(state.channelAudioOn);
				LogUtil.info(this, "[call] MediaVideoImp.switchChannelVoice, recover channelAudioOn:%B", Boolean.valueOf(state.channelAudioOn));
				state.muted = false;
				// RestoreAudioTask reads micOpened and loudspeakerOn, which the mute branch below
				// saved.
				ChannelSessionProxy.getInstance().getMainHandler().postDelayed(new RestoreAudioTask(this), 2000L);
			}
			break;
		case 1:
		case 2:
			if (!state.muted && state.owner.channelSession != null) {
				// Voice state is saved before being switched off, so state 0 restores the earlier
				// value instead of forcing it on.
				state.channelAudioOn = state.owner.channelSession.isChannelVoiceEnabled();
				state.owner.channelSession.switchChannelVoice(false);
				state.muted = true;
				state.micOpened = state.owner.channelSession.isMicphoneOpened();
				ChannelSessionProxy.getInstance().onCloseMicProxy();
				state.loudspeakerOn = state.owner.channelSession.getLoudspeakerStatus();
				ChannelSessionProxy.getInstance().onSetAudioModeProxy(false);
				LogUtil.info(this, "[call] MediaVideoImp.switchChannelVoice, channelAudioOn:%B,mute the voice", Boolean.valueOf(state.channelAudioOn));
			}
			break;
		}
	}
}
